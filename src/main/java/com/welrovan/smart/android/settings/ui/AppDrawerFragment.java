/*
 * Settings screen for the app drawer covering label visibility, label shadow, remembered pager
 * position and grid size. onViewCreated reads the current values from DeviceProfile, ThemeSettings
 * and AppSettings. It renders two disabled preview icons built from the Themes and Settings
 * activities, and the checkbox listeners keep those previews in step with each change. Tapping a
 * row toggles its checkbox, which saves the value through that box's listener. Grid size is picked
 * in a dialog whose NumberPickers write into fields; its dismiss listener then either applies and
 * saves those fields or resets to the base grid.
 */
package com.welrovan.smart.android.settings.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welrovan.smart.android.AllAppsList;
import com.welrovan.smart.android.AppInfo;
import com.welrovan.smart.android.DeviceProfile;
import com.welrovan.smart.android.IconCache;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.PagedViewIcon;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.diy.Tool;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.ThemeSettings;

import java.util.List;

public class AppDrawerFragment extends BaseSettingFragment implements
		View.OnClickListener {

	public static final int GRID_SIZE_MIN = 2;
	public static final int GRID_SIZE_MAX = 2;
	/**
	 * Floors for the pickers: the minimum is the larger of this and base minus 2, so a base of 4
	 * rows gives a minimum of 3, not 2.
	 */
	public static final int MIN_DYNAMIC_GRID_ROWS = 3;
	public static final int MIN_DYNAMIC_GRID_COLUMNS = 3;

	private TextView tvSubGridsize;
	private GridSizeView mGridSize;
	private PagedViewIcon icon1,icon2;

	/**
	 * Working grid size shown in the summary and pickers; a row value of -1 marks that Reset was
	 * chosen, checked when the dialog closes.
	 */
	private int mCustomGridColumns;
	private int mCustomGridRows;

	private CheckBox mCbLabel, mCbLabelShadow,mCbRemeberPos;
	private View linShadow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_appdrawer, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.setting_title_app_drawer);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final View search = view.findViewById(R.id.im_search);
		mCbLabel = (CheckBox) view.findViewById(R.id.cb_drawer__show_label);
		mCbLabelShadow = (CheckBox) view.findViewById(R.id.cb_drawer__shadow);
		mCbRemeberPos = (CheckBox) view.findViewById(R.id.cb_drawer__rememberpos);
		mGridSize = (GridSizeView) view.findViewById(R.id.gridsizeView);
		tvSubGridsize = (TextView) view.findViewById(R.id.tv_sub_gridsize);
		icon1 = (PagedViewIcon) view.findViewById(R.id.icon1);
		icon2 = (PagedViewIcon) view.findViewById(R.id.icon2);
		linShadow = view.findViewById(R.id.lin_drawer__shadow);

		view.findViewById(R.id.lin_drawer_gridsize).setOnClickListener(this);
		view.findViewById(R.id.lin_drawer__rememberpos).setOnClickListener(this);
		view.findViewById(R.id.lin_drawer__show_label).setOnClickListener(this);
		linShadow.setOnClickListener(this);

		DeviceProfile dp = LauncherAppState
				.getInstance(getActivity().getApplicationContext())
				.getDynamicGrid().getDeviceProfile();
		int row = dp.allAppsNumRows;
		int col = dp.allAppsNumCols;
		mCustomGridRows = row;
		mCustomGridColumns = col;
		// Summary text is rows then columns, e.g. 5 rows and 4 columns shows "5X4".
		tvSubGridsize.setText(new StringBuilder().append(mCustomGridRows)
				.append("X").append(mCustomGridColumns).toString());

		mGridSize.setMetrics(row, col);

		final View image = view.findViewById(R.id.image2);
		// Posted so it runs after layout, when image2 has a real width. The grid preview then gets
		// that width minus 10 px, and the search bar gets it minus 8 dp.
		image.post(new Runnable() {
			public void run() {
				int w = image.getWidth();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGridSize
						.getLayoutParams();
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.width = w - 10;
				mGridSize.setLayoutParams(lp);
				lp = (FrameLayout.LayoutParams) search.getLayoutParams();
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				lp.width = w - Tool.dp2px(8, search.getContext());// 8dp l+r padding
				search.setLayoutParams(lp);
			}
		});

		IconCache cache = LauncherAppState.getInstance(
				getActivity().getApplicationContext()).getIconCache();
		ComponentName cm = new ComponentName(getActivity(),ThemesActivity.class);
		// Real app entries built only to feed the preview icons; nothing launches them.
		AppInfo info1 = new AppInfo(getActivity().getPackageManager(), cm,
				cache, null);
		cm = new ComponentName(getActivity(),SettingsActivity.class);
		AppInfo info2 = new AppInfo(getActivity().getPackageManager(), cm,
				cache, null);
		
		icon1.setEnabled(false);
		icon2.setEnabled(false);
		icon1.applyFromApplicationInfo(info1,false,null);
		icon2.applyFromApplicationInfo(info2,false,null);

		// The listener is cleared before setChecked so that loading the saved state does not save
		// it again or set the restart flag.
		mCbLabelShadow.setOnCheckedChangeListener(null);
		mCbLabelShadow.setChecked(ThemeSettings.get().isShadowPagerDrawer());
		icon1.setShadowsEnabled(mCbLabelShadow.isChecked());
		icon2.setShadowsEnabled(mCbLabelShadow.isChecked());
		mCbLabelShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton cb, boolean check) {
						ThemeSettings.get().setShadowPagerDrawer(check);
						icon1.setShadowsEnabled(check);
						icon2.setShadowsEnabled(check);
						// Flags the launcher to restart so the drawer picks up the new label
						// shadow.
						Launcher.mShouldRestart = true;
					}
				});

		mCbLabel.setOnCheckedChangeListener(null);
		boolean showLabel = AppSettings.get().isDrawerShowLabel();
		mCbLabel.setChecked(showLabel);
		icon1.setTextVisibility(showLabel);
		icon2.setTextVisibility(showLabel);
		// With labels hidden, the shadow row and box are disabled, since a shadow has no label to
		// apply to.
		linShadow.setEnabled(showLabel);
		mCbLabelShadow.setEnabled(showLabel);
		mCbLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton cb, boolean check) {
						AppSettings.get().setDrawerShowLabel(check);
						icon1.setTextVisibility(check);
						icon2.setTextVisibility(check);
						linShadow.setEnabled(check);
						mCbLabelShadow.setEnabled(check);
						Launcher.mShouldRestart = true;
					}
				});

		mCbRemeberPos.setOnCheckedChangeListener(null);
		mCbRemeberPos.setChecked(AppSettings.get().getPagerRememberPosition());
		// Remember-position changes are saved without setting the restart flag.
		mCbRemeberPos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton cb, boolean check) {
						AppSettings.get().setPagerRememberPosition(check);
					}
				});

	}

	/**
	 * Returns the first activity found for the package, or null when the list is empty; the loop
	 * exits on its first element.
	 */
	public ResolveInfo getAppInfo(String name) {
		List<ResolveInfo> list = AllAppsList.findActivitiesForPackage(
				getActivity(), name);
		if (list.size() > 0) {
			for (ResolveInfo info : list) {
				return info;
			}
		}

		return null;
	}

	
	@Override
	public void onClick(View v) {
		// Rows forward taps to their checkboxes, so saving stays in the checkbox listeners.
		switch (v.getId()) {
		case R.id.lin_drawer_gridsize:
			showNumberPicker();
			break;
		case R.id.lin_drawer__show_label:
			mCbLabel.toggle();
			break;
		case R.id.lin_drawer__shadow:
			mCbLabelShadow.toggle();
			break;
		case R.id.lin_drawer__rememberpos:
			mCbRemeberPos.toggle();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared by both pickers and told apart by view id; it only updates the fields, and nothing is
	 * saved until the dialog is dismissed.
	 */
	private NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			if (picker.getId() == R.id.custom_rows) {
				mCustomGridRows = newVal;
			} else if (picker.getId() == R.id.custom_columns) {
				mCustomGridColumns = newVal;
			}			
		}
	};
	
	private void showNumberPicker(){
		// save default grid size
		final DeviceProfile dp = LauncherAppState
				.getInstance(getActivity().getApplicationContext()).getDynamicGrid()
				.getDeviceProfile();
		// Base grid size, not the current custom one; the picker range and Reset both use it.
		final int rows = dp.mBaseAllAppsNumRows;
		final int columns = dp.mBaseAllAppsNumCols;

		View v = getActivity().getLayoutInflater().inflate(R.layout.custom_grid_size_dialog, null);

		final Dialog mDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.desktop_title_gridSize).setView(v).setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirm only dismisses; the dismiss listener does the applying.
						if (arg0 != null) {
							arg0.dismiss();
						}
						
					}
				}).setNegativeButton("Reset", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// -1 is the marker the dismiss listener checks to restore the base grid.
						mCustomGridRows = -1;
						mCustomGridColumns = -1;
						
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}).create();

		NumberPicker nPRows = (NumberPicker) v.findViewById(R.id.custom_rows); 
		NumberPicker nPColumns = (NumberPicker) v.findViewById(R.id.custom_columns);

		// Range is base ±2 with a floor of 3. For example, base 5 rows allows 3 to 7 and base 4
		// allows 3 to 6.
		nPRows.setMinValue(Math.max(MIN_DYNAMIC_GRID_ROWS, rows - 2));
		nPRows.setMaxValue(rows +  2);
		nPRows.setValue(mCustomGridRows);
		nPRows.setWrapSelectorWheel(false);
		nPRows.setOnValueChangedListener(listener);
		// Blocking descendant focus keeps the picker's text field from taking focus, so the soft
		// keyboard does not open.
		nPRows.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		nPColumns.setMinValue(Math.max(MIN_DYNAMIC_GRID_COLUMNS, columns - 2));
		nPColumns.setMaxValue(columns + 2);
		nPColumns.setValue(mCustomGridColumns);
		nPColumns.setWrapSelectorWheel(false);
		nPColumns.setOnValueChangedListener(listener);
		nPColumns.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// Runs on every dismissal, including back or outside taps. In those cases the fields are
		// not -1, so the picked values are applied just as with Confirm.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// reset default when custom size is -1
				if (mCustomGridRows == -1) {
					// Reset restores the preview and fields to the base grid and saves -1 for both
					// counts in place of explicit numbers.
					mGridSize.setMetrics(rows, columns);
					mCustomGridRows = rows;
					mCustomGridColumns = columns;
					AppSettings.get().setDrawerRowCount(-1);
					AppSettings.get().setDrawerColumnCount(-1);
				// confirm
				} else {
					// Confirm writes straight into the shared DeviceProfile so the change takes
					// effect at once, then saves both counts.
					dp.allAppsNumCols = mCustomGridColumns;
					dp.allAppsNumRows = mCustomGridRows;
					AppSettings.get().setDrawerRowCount(mCustomGridRows);
					AppSettings.get().setDrawerColumnCount(mCustomGridColumns);
				}
				tvSubGridsize.setText(new StringBuilder().append(mCustomGridRows)
						.append("X").append(mCustomGridColumns).toString());
				Launcher.mShouldRestart = true;
			}
		});
		mDialog.show();
		
	}

}

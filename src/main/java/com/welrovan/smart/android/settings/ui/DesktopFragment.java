/*
 * Desktop settings screen where three checkboxes and a grid-size dialog write to AppSettings or
 * ThemeSettings and update a live preview of two sample icons, a search bar view and a
 * GridSizeView. onViewCreated finds the views, seeds each checkbox from the stored setting before
 * attaching its listener, and sizes the preview once layout is done. A tap on a row goes through
 * onClick, which either toggles the matching checkbox so that its listener does the saving, or
 * opens the NumberPicker dialog. The dialog changes mCustomGridRows and mCustomGridColumns through
 * the shared listener field. Only its dismiss handler stores them and copies them into the live
 * DeviceProfile.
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
import com.welrovan.smart.android.BubbleTextView;
import com.welrovan.smart.android.DeviceProfile;
import com.welrovan.smart.android.IconCache;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.ShortcutInfo;
import com.welrovan.smart.android.diy.Tool;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.ThemeSettings;

import java.util.List;

public class DesktopFragment extends BaseSettingFragment implements View.OnClickListener {

    private CheckBox mCbLabel;
    private CheckBox mCbShowSearch;
    private CheckBox mCbLabelShadow;
    private GridSizeView mGridSize;

    /**
     * Grid size chosen in the dialog. It is seeded from the live DeviceProfile in onViewCreated,
     * changed by the picker listener or by Reset, and saved only when the dialog is dismissed.
     */
    private int mCustomGridRows;
    private int mCustomGridColumns;
    /**
     * Lower bounds for the pickers: the minimum is one below the base size, but never under 3.
     */
    public static final int MIN_DYNAMIC_GRID_ROWS = 3;
    public static final int MIN_DYNAMIC_GRID_COLUMNS = 3;
    public static final int GRID_SIZE_MIN = 1;
    /**
     * Upper offset for the pickers: the maximum is the base size plus 2, so a base of 5 rows gives
     * a range of 4 to 7.
     */
    public static final int GRID_SIZE_MAX = 2;
    private TextView tvSubGridsize;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_desktop, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the shared activity title is restored each time this fragment
        // returns to the front.
        getActivity().setTitle(R.string.setting_title_desktop);
    }

    private BubbleTextView icon1;
    private BubbleTextView icon2;
    private View linShadow;
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View search = view.findViewById(R.id.im_search);
        mCbLabel = (CheckBox) view.findViewById(R.id.cb_desktop__show_label);
        mCbShowSearch = (CheckBox) view.findViewById(R.id.cb_desktop_showsearch);
        mCbLabelShadow = (CheckBox) view.findViewById(R.id.cb_desktop__shadow);

        mGridSize = (GridSizeView) view.findViewById(R.id.gridsizeView);
        tvSubGridsize = (TextView) view.findViewById(R.id.tv_sub_gridsize);
        icon1 = (BubbleTextView)view.findViewById(R.id.icon1);
        icon2 = (BubbleTextView)view.findViewById(R.id.icon2);

        linShadow = view.findViewById(R.id.lin_desktop__shadow);

        view.findViewById(R.id.lin_desktop_gridsize).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop_showsearch).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop__show_label).setOnClickListener(this);

        linShadow.setOnClickListener(this);

        DeviceProfile dp = LauncherAppState.getInstance(getActivity().getApplicationContext()).getDynamicGrid().getDeviceProfile();

        // Uses the profile's current counts, not its base counts, so the summary and preview show
        // the size in use; both values are cast to int.
        int row = (int)dp.numRows;
        int col = (int)dp.numColumns;
        mCustomGridRows = row;
        mCustomGridColumns = col;

        // The summary shows rows first, so five rows and four columns read 5X4.
        tvSubGridsize.setText(mCustomGridRows + "X" + mCustomGridColumns);

        mGridSize.setMetrics(row, col);

        // Fit the grid preview and search bar to the preview image once it has been laid out
        final View image = view.findViewById(R.id.image2);
        // Posted so it runs after layout; before then getWidth() returns 0 and the widths computed
        // below would be negative.
        image.post(new Runnable() {
            @Override
            public void run() {
                int w = image.getWidth();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mGridSize.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;

                // The grid preview is 5dp narrower than the image and the search bar is 10dp
                // narrower, and both are centred horizontally over it.
                params.width = w - Tool.dp2px(5, search.getContext());
                mGridSize.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)search.getLayoutParams();
                params1.gravity = Gravity.CENTER_HORIZONTAL;

                params1.width = w - Tool.dp2px(10, search.getContext());
                search.setLayoutParams(params1);
            }
        });
        // The two preview icons are built from this app's own theme and settings activities, so
        // the preview shows real icons and labels taken from the icon cache.
        IconCache iconCache = LauncherAppState.getInstance(getActivity().getApplicationContext()).getIconCache();
        ComponentName themeName = new ComponentName(getActivity(), ThemesActivity.class);
        AppInfo theme = new AppInfo(getActivity().getPackageManager(), themeName,iconCache
                , null);
        ShortcutInfo shortcutInfo = new ShortcutInfo(theme);

        ComponentName name = new ComponentName(getActivity(), SettingsActivity.class);
        AppInfo settings = new AppInfo(getActivity().getPackageManager(), name,iconCache
                , null);
        ShortcutInfo shortcutInfo2 = new ShortcutInfo(settings);

        icon1.applyFromShortcutInfo(shortcutInfo, iconCache);
        icon2.applyFromShortcutInfo(shortcutInfo2, iconCache);
        // The listener is cleared before seeding so that setChecked cannot fire a listener that
        // writes the setting back or sets the restart flag while the value is only being loaded.
        mCbLabel.setOnCheckedChangeListener(null);
        mCbLabel.setChecked(AppSettings.get().isDesktopShowLabel());
        icon1.setTextVisibility(mCbLabel.isChecked());
        icon2.setTextVisibility(mCbLabel.isChecked());
        // The shadow row and its checkbox are usable only while labels are shown, and the listener
        // below keeps them in step.
        linShadow.setEnabled(mCbLabel.isChecked());
        mCbLabelShadow.setEnabled(mCbLabel.isChecked());
        mCbLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppSettings.get().setDesktopShowLabel(b);
                icon1.setTextVisibility(b);
                icon2.setTextVisibility(b);
                linShadow.setEnabled(b);
                mCbLabelShadow.setEnabled(b);
                Launcher.mShouldRestart = true;
            }
        });
        mCbShowSearch.setOnCheckedChangeListener(null);
        mCbShowSearch.setChecked(AppSettings.get().getSearchBarEnable());
        // INVISIBLE rather than GONE, so hiding the search bar keeps its space and the preview
        // layout does not shift.
        search.setVisibility(mCbShowSearch.isChecked()?View.VISIBLE:View.INVISIBLE);
        mCbShowSearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean c) {
                AppSettings.get().setSeachBarEnabled(c);
                search.setVisibility(c?View.VISIBLE:View.INVISIBLE);
                Launcher.mShouldRestart = true;
            }
        });

        mCbLabelShadow.setOnCheckedChangeListener(null);
        // Shadow is stored in ThemeSettings, while the label and search options are stored in
        // AppSettings.
        boolean shadow = ThemeSettings.get().isShadowWorkspaceDrawer();
        mCbLabelShadow.setChecked(shadow);
        icon1.setShadowsEnabled(shadow);
        icon2.setShadowsEnabled(shadow);
        mCbLabelShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean check) {
                ThemeSettings.get().setShadowWorkspaceDrawer(check);
                icon1.setShadowsEnabled(check);
                icon2.setShadowsEnabled(check);
                Launcher.mShouldRestart = true;
            }
        });
    }


    /**
     * Returns the first activity found for the package, or null when the list is empty.
     */
    public ResolveInfo getAppInfo(String packageName) {
        ResolveInfo ri = null;
        List<ResolveInfo> allApps = AllAppsList.findActivitiesForPackage(getActivity(), packageName);
        if (allApps.size() > 0) {
            for (ResolveInfo info : allApps) {
                ri = info;
                break;
            }
        }
        return ri;
    }

    @Override
    public void onClick(View v) {
        // Rows forward to their checkbox through toggle(), which fires that checkbox's listener,
        // so each setting is saved in only one place.
        switch (v.getId()) {
            case R.id.lin_desktop__show_label :
                mCbLabel.toggle();
                break;
            case R.id.lin_desktop__shadow :
                mCbLabelShadow.toggle();
                break;
            case R.id.lin_desktop_showsearch :
                mCbShowSearch.toggle();
                break;
            case R.id.lin_desktop_gridsize :
                showNumberPicker();
                break;
        }
    }

    /**
     * Both buttons only dismiss the dialog, and Reset first restores the base size. All storing
     * happens in the dismiss listener, which also runs when the dialog is cancelled with back or
     * an outside tap, so whatever the pickers last set is kept.
     */
    private void showNumberPicker() {
        final DeviceProfile dp = LauncherAppState.getInstance(getActivity().getApplicationContext()).getDynamicGrid().getDeviceProfile();
        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_grid_size_dialog,null);
        final Dialog mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.desktop_title_gridSize)
                .setView(v)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null ) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reset takes the profile's base size, not the size that was shown when
                        // the dialog opened.
                        mCustomGridRows = (int)dp.mBaseNumRows;
                        mCustomGridColumns = (int)dp.mBaseNumColumns;
                        if(dialog != null) {
                            dialog.dismiss();
                        }

                    }
                })
                .create();

        NumberPicker nPRows = (NumberPicker)v.findViewById(R.id.custom_rows);
        NumberPicker nPColums = (NumberPicker)v.findViewById(R.id.custom_columns);

        final int rows = (int)dp.mBaseNumRows;
        int colums = (int)dp.mBaseNumColumns;
        // The range runs from max(3, base-1) to base+2: a base of 4 gives 3 to 6, and a base of 3
        // gives 3 to 5.
        nPRows.setMinValue(Math.max(MIN_DYNAMIC_GRID_ROWS,rows-1));
        nPRows.setMaxValue(rows + GRID_SIZE_MAX);
        // The picker opens on the current custom value rather than the base value.
        nPRows.setValue(mCustomGridRows);
        nPRows.setWrapSelectorWheel(false);
        // The shared listener tells rows from columns by the picker's view id.
        nPRows.setOnValueChangedListener(listener);
        // Blocks focus on the picker's text field, so the value is changed by the wheel and not
        // typed.
        nPRows.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        nPColums.setMinValue(Math.max(MIN_DYNAMIC_GRID_COLUMNS,colums-1));
        nPColums.setMaxValue(colums + GRID_SIZE_MAX);
        nPColums.setValue(mCustomGridColumns);
        nPColums.setWrapSelectorWheel(false);
        nPColums.setOnValueChangedListener(listener);
        nPColums.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mGridSize.setMetrics(mCustomGridRows, mCustomGridColumns);
                tvSubGridsize.setText(mCustomGridRows + "X" + mCustomGridColumns);
                // Saves to AppSettings and also writes the live DeviceProfile, so a later
                // onViewCreated reads the new size from it.
                AppSettings.get().setDesktopRowCount(mCustomGridRows);
                AppSettings.get().setDesktopColumnCount(mCustomGridColumns);
                dp.numColumns = mCustomGridColumns;
                dp.numRows = mCustomGridRows;
                Launcher.mShouldRestart = true;
            }
        });

        mDialog.show();
    }

    /**
     * The field initializer runs at construction, so the listener is set before showNumberPicker
     * attaches it. It updates the fields only when the user changes a picker.
     */
    private NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.custom_rows) {
                mCustomGridRows = newVal;
            } else if (picker.getId() == R.id.custom_columns) {
                mCustomGridColumns = newVal;
            }

        }
    };
}

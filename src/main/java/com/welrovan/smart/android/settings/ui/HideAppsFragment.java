/*
 * Shows every launchable app in a four-column checkbox grid and saves the checked ones either as
 * hidden apps in AppSettings or, when created with exclude set, as apps excluded from search.
 * onCreateView binds an adapter to the shared apps list and starts AsyncWorkerList, which fills
 * and sorts that list in the background; its onPostExecute hands over to the adapter's icon loader
 * and flips the loading switcher. In exclude mode, apps already hidden are not offered at all.
 * Apps are keyed throughout by their flattened component names, the same strings that are read
 * from and written to the settings. confirmSelection collects the checked names, saves them and
 * goes back.
 */
package com.welrovan.smart.android.settings.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.LauncherModel;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.config.MyAppFilter;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.SearchSettings;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HideAppsFragment extends BaseSettingFragment {

	private static final String TAG = "RequestActivity";
	private static final boolean DEBUG = true;
	public static String TAG_HIDDEN_APPS = "HideAppsFragment";
	@SuppressLint("StaticFieldLeak")
	private ViewSwitcher switcherLoad;
	private RecyclerView mGridView;
	private AppAdapter mAppsAdapter;
	/**
	 * Shared by the worker that fills it, the adapter that shows it and confirmSelection that
	 * reads the checked entries.
	 */
	private ArrayList<AppModel> apps = new ArrayList<>();
	private ViewSwitcher viewSwitcher;
	/**
	 * Set from the arguments in onCreateView; when true the fragment edits the search exclusion
	 * list instead of the hidden list.
	 */
	private boolean exclude;


	public static final String HIDE_APPS_FRAGMENT = "hidenAppsFragment";

	public HideAppsFragment() {

	}

	/**
	 * The flag travels in the arguments bundle so it survives fragment re-creation.
	 */
	public static HideAppsFragment getInstance(boolean exclude) {
		HideAppsFragment fragment = new HideAppsFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("exclude", exclude);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The lock item is offered only in hidden-apps mode, never in exclude mode.
		menu.clear();
		if (!exclude) {
			inflater.inflate(R.menu.menu_lock, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.lock) {
			// Swaps this fragment for the lock screen fragment on the back stack, so back returns
			// here.
			getActivity().getFragmentManager().beginTransaction().add(android.R.id.content, new LockHiddenFragment(), "tag_hiddenlock")
					.remove(this).addToBackStack("tag_hideapps").commit();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hide_apps, container,
				false);
                switcherLoad = (ViewSwitcher) rootView
                    .findViewById(R.id.viewSwitcherLoadingMain);

        mGridView = (RecyclerView) rootView.findViewById(R.id.app_grid);
        mGridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mAppsAdapter = new AppAdapter(this, apps);
        mGridView.setAdapter(mAppsAdapter);

		// exclude is read here, after onCreateOptionsMenu may already have run, so the menu is
		// invalidated to rebuild it with the right value.
		exclude = getArguments().getBoolean("exclude");
		getActivity().invalidateOptionsMenu();
		getActivity().setTitle(exclude ? R.string.search_title_excludeapps : R.string.setting_title_hideapps);

		rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		rootView.findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSelection();
			}
		});
	    // Loading runs off the UI thread; the grid stays empty behind the loading switcher until
	    // onPostExecute.
	    new AsyncWorkerList().execute();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(exclude ? R.string.search_title_excludeapps : R.string.setting_title_hideapps);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		getActivity().setTitle(exclude ? R.string.search_title_excludeapps : R.string.setting_title_hideapps);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

        @Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Collects the flattened component names of checked apps in list order; with nothing checked
	 * an empty list is saved.
	 */
	private void confirmSelection() {
		ArrayList<String> hiddenList = new ArrayList<>();
		for(int i = 0; i < apps.size();i++){
			if(apps.get(i).isSelected()) hiddenList.add(apps.get(i).getCode().flattenToString());
		}
		if (!exclude) {
			// Hiding apps changes what the launcher shows, so it is flagged to restart.
			Launcher.mShouldRestart = true;
			AppSettings.get().setHiddenAppsList(hiddenList);
		} else {
			SearchSettings.get().excludeAppInSearch(getActivity(), hiddenList);
		}
		getActivity().onBackPressed();
	}

	static class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder>  {
		/**
		 * Keyed by flattened component name; a concurrent map lets the icon task write while
		 * binding reads on the UI thread.
		 */
		private final ConcurrentHashMap<String, Drawable> mIcons = new ConcurrentHashMap<String, Drawable>();
		private final List<AppModel> mApps;
		private final LayoutInflater inflater;
		private final PackageManager mPackageManager;
		private final Drawable mDefaultImg;

		private AppAdapter(HideAppsFragment ctx, List<AppModel> apps) {
			mApps = apps;
			inflater = LayoutInflater.from(ctx.getActivity());
			mPackageManager = ctx.getActivity().getPackageManager();
			mDefaultImg = ctx.getResources().getDrawable(
					android.R.mipmap.sym_def_app_icon);
		}

		/**
		 * Drops cached icons, reloads them for a snapshot of the current list, and refreshes at
		 * once so names appear with default icons.
		 */
		public void done() {
			mIcons.clear();
			new LoadIconsTask().execute(mApps.toArray(new AppModel[0]));
			notifyDataSetChanged();
		}

		private class LoadIconsTask extends AsyncTask<AppModel, Void, Void> {

			@Override
			protected Void doInBackground(AppModel... apps) {
				for (AppModel app : apps) {
					try {
						// Apps whose icon is already cached are skipped; an app that throws is
						// skipped too and keeps the default icon.
						if (!mIcons.containsKey(app.code.flattenToString())) {
							// The activity icon is preferred, falling back to the package's
							// application icon when it is null.
							Drawable icon = mPackageManager.getActivityIcon(app.code);
							if (icon == null)
								icon = mPackageManager
										.getApplicationIcon(app.code.getPackageName());
							mIcons.put(app.code.flattenToString(), icon);
							// Each newly loaded icon triggers a full refresh on the UI thread.
							publishProgress();
						}
					} catch (Exception e) {
                    }
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... progress) {
				notifyDataSetChanged();
			}
		}


        @Override
        public int getItemCount() {
                return mApps.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
                final AppModel appInfo = mApps.get(position);
				holder.apkName.setText(appInfo.getName());
				Drawable icon = mIcons.get(appInfo.getCode().flattenToString());
				holder.apkIcon.setImageDrawable((icon != null)?icon: mDefaultImg);
				// A recycled holder still carries the previous app's listener; clearing it first
				// stops setChecked from changing that app's selection.
				holder.checker.setOnCheckedChangeListener(null);
				holder.checker.setChecked( appInfo.isSelected());
				holder.checker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						appInfo.setSelected(isChecked);
						notifyItemChanged(position);
					}
				});
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	return new ViewHolder(inflater.inflate(R.layout.hide_appitem2, parent, false));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
        		private ImageView apkIcon;
        		private TextView apkName;
        		CheckBox checker;

        		public ViewHolder(View convertView) {
        			super(convertView);
        			apkIcon = (ImageView) convertView.findViewById(R.id.IVappIcon);
        			apkName = (TextView) convertView.findViewById(R.id.TVappName);
        			checker = (CheckBox) convertView.findViewById(R.id.CBappSelect);
        			// Tapping anywhere on the cell toggles the checkbox, which runs the listener
        			// set in onBindViewHolder.
        			convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							checker.toggle();
						}
					});
        		}
        }
	}

	class AppModel {
		private ComponentName code = null;
		private CharSequence name = null;
		private boolean selected = false;

		public AppModel(ComponentName code, CharSequence name, boolean selected) {
			this.code = code;
			this.name = name;
			this.selected = selected;
		}

		public ComponentName getCode() {
			return code;
		}

		public CharSequence getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean select) {
			this.selected = select;
		}
	}

    /**
     * Checked apps sort first; within each group names are compared trimmed with the locale
     * Collator, and ties fall back to the component name. For example a checked "Zoo" comes before
     * an unchecked "Alarm", and two apps both named "Mail" are ordered by component.
     */
    public static final Comparator<AppModel> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        return new Comparator<AppModel>() {
            @Override
            public final int compare(AppModel a, AppModel b) {
            	int result = 0;
                if(a.selected && !b.selected) result = -1;
                else if(!a.selected && b.selected) result = 1;
                else {
					result = collator.compare(a.name.toString().trim(), b.name.toString().trim());
					if (result == 0) result = a.code.compareTo(b.code);
				}
                return result;
            }
        };
    }

	/**
	 * Lists launchable activities that are not hidden and pass the filter, pre-checking those
	 * already excluded from search.
	 */
	private void prepareDataExclude(List<String> selectedApps, List<String> inVisibleApps) {
		PackageManager mPackageManager = LauncherAppState.getInstance()
				.getContext().getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		MyAppFilter filter = new MyAppFilter();
		// The list is rebuilt from scratch on each call.
		apps.clear();
		List<ResolveInfo> infos = mPackageManager.queryIntentActivities(
				mainIntent, 0);
		for (ResolveInfo app : infos) {
			ComponentName key = LauncherModel.getComponentNameFromResolveInfo(app);

			// Hidden apps are stored as flattened component names
			if (!inVisibleApps.contains(key.flattenToString()) && filter.shouldShowApp(key)) {
				AppModel tempAppInfo = new AppModel(key,
						app.loadLabel(mPackageManager).toString(), selectedApps.contains(key.flattenToString()));
				apps.add(tempAppInfo);
			}
		}
		Collections.sort(apps, getAppNameComparator());
	}

	/**
	 * Lists every launchable activity that passes the filter, pre-checking those already hidden.
	 */
	private void prepareData(List<String> selectedApps) {
		PackageManager mPackageManager = LauncherAppState.getInstance()
				.getContext().getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		apps.clear();
		MyAppFilter filter = new MyAppFilter();
		List<ResolveInfo> infos = mPackageManager.queryIntentActivities(
				mainIntent, 0);
		for (ResolveInfo app : infos) {
			ComponentName key = LauncherModel
					.getComponentNameFromResolveInfo(app);
			if(filter.shouldShowApp(key)){
				AppModel tempAppInfo = new AppModel(key,
						app.loadLabel(mPackageManager).toString(), selectedApps
						.contains(key.flattenToString()));
				apps.add(tempAppInfo);
			}
		}
		Collections.sort(apps, getAppNameComparator());
	}

	private void populateView() {
		if (getActivity() != null) {
			mAppsAdapter.done();
		}
	}

    public class AsyncWorkerList extends AsyncTask<String, Integer, String> {
            private AsyncWorkerList() {
            }

            @Override
            protected void onPreExecute() {
                    super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {

        		try {
        			// In exclude mode the current exclusions are the checked set and the hidden
        			// list filters apps out; otherwise the hidden list is the checked set.
        			if(exclude) prepareDataExclude(SearchSettings.get().excludeAppInSearch(), AppSettings.get().getHiddenAppsList());
        			else prepareData(AppSettings.get().getHiddenAppsList());
        		} catch (Throwable e) {
        			e.printStackTrace();
        		}
        		return null;
            }

            @Override
            protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    populateView();
                    // Flips the switcher from the loading view to the next view once the data is
                    // ready.
                    switcherLoad.showNext();
            }
    }
}

/*
 * Builds the app list in one pass and gives it to one callbacks object. initialize stores the
 * callbacks, and startLoader rebuilds mAllApps from scratch and then binds a copy of it if
 * callbacks are set. forceReload calls the icon cache's flush before that same load. mAllApps is
 * the only list this class keeps, and it is cleared on every load.
 */
package com.welrovan.smart.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welrovan.smart.android.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the launchable apps from the PackageManager, leaving out those the app filter or the
 * hidden-apps setting hides, and hands them to the launcher.
 */
public class LauncherModel {
    public interface Callbacks {
        void bindAllApplications(ArrayList<AppInfo> apps);
    }

    private final Context mContext;
    private final IconCache mIconCache;
    private final AppFilter mAppFilter;
    private final AllAppsList mAllApps = new AllAppsList();
    private Callbacks mCallbacks;

    LauncherModel(Context context, IconCache iconCache, AppFilter appFilter) {
        mContext = context;
        mIconCache = iconCache;
        mAppFilter = appFilter;
    }

    /**
     * Uses the activity's package and class when the info describes an activity, otherwise the
     * service's; loadAllApps only passes results of an activity query, so it takes the first
     * branch.
     */
    public static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
        if (info.activityInfo != null) {
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /**
     * Until this runs, startLoader still loads the list but binds nothing; a later call replaces
     * the earlier callbacks.
     */
    public void initialize(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /** Lists the apps and binds them to the launcher. */
    public void startLoader() {
        loadAllApps();
        if (mCallbacks != null) {
            // A copy is bound, so the list the launcher holds is not emptied when the next load
            // clears and refills mAllApps.
            mCallbacks.bindAllApplications(new ArrayList<>(mAllApps.data));
        }
    }

    /** Lists the apps again, e.g. after one was hidden or installed, and rebinds them. */
    public void forceReload() {
        mIconCache.flush();
        startLoader();
    }

    private void loadAllApps() {
        PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);
        // Hidden apps are matched on the full flattened component string, so an entry must read
        // like a.b/a.b.Main for the activity a.b.Main in package a.b.
        ArrayList<String> hidden = AppSettings.get().getHiddenAppsList();
        // A new label cache is made for each load and passed to every AppInfo built in it, so
        // nothing carries over between loads.
        HashMap<Object, CharSequence> labelCache = new HashMap<>();
        // Cleared only after the query and the hidden list are read, then refilled in place from
        // this query alone.
        mAllApps.clear();
        for (ResolveInfo info : infos) {
            ComponentName component = getComponentNameFromResolveInfo(info);
            // An app is added only if it passes the filter and is not in the hidden list.
            if (mAppFilter.shouldShowApp(component) && !hidden.contains(component.flattenToString())) {
                mAllApps.add(new AppInfo(pm, component, mIconCache, labelCache));
            }
        }
        mAllApps.sort();
    }
}

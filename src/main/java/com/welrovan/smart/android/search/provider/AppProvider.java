/*
 * Loads every activity that answers the launcher's main intent, off the UI thread through the
 * Provider base. An app is kept only if the app filter allows it and it is in neither the hidden
 * list nor the search-exclusion list. Each kept app becomes an AppModel named by its label;
 * matching and lookup by id come from the base class.
 */
package com.welrovan.smart.android.search.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.welrovan.smart.android.LauncherModel;
import com.welrovan.smart.android.config.MyAppFilter;
import com.welrovan.smart.android.search.model.AppModel;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.SearchSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps that the launcher lists, less those hidden or excluded from search.
 */
public class AppProvider extends Provider<AppModel> {
    @Override
    protected String getScheme() {
        return AppModel.SCHEME;
    }

    @Override
    protected List<AppModel> load(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Entries of both lists are compared with the flattened component string, so only entries
        // in that form exclude an app.
        List<String> hidden = AppSettings.get().getHiddenAppsList();
        List<String> excluded = SearchSettings.get().excludeAppInSearch();
        MyAppFilter filter = new MyAppFilter();
        List<AppModel> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
            ComponentName component = LauncherModel.getComponentNameFromResolveInfo(info);
            String flat = component.flattenToString();
            if (filter.shouldShowApp(component) && !hidden.contains(flat) && !excluded.contains(flat)) {
                // The label is loaded here, on the loader's background thread, once for each kept
                // app.
                apps.add(new AppModel(component, info.loadLabel(pm).toString()));
            }
        }
        return apps;
    }

    public ArrayList<AppModel> getAllApps() {
        // Returns a copy, so callers can sort or change it without touching the searchable items;
        // it is empty until the first load is over.
        return new ArrayList<>(items);
    }
}

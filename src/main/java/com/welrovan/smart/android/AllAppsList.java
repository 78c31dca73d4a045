/*
 * Holds the launcher's app entries in a public list that callers fill with add and then order with
 * sort; clear empties it before a reload. findActivitiesForPackage stands apart and asks the
 * package manager for one package's launcher activities.
 */
package com.welrovan.smart.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps the launcher lists, sorted by label.
 */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<>();

    /** The launchable activities that the package declares. */
    public static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        return context.getPackageManager().queryIntentActivities(mainIntent, 0);
    }

    public void clear() {
        data.clear();
    }

    public void add(AppInfo info) {
        data.add(info);
    }

    public void sort() {
        final Collator collator = Collator.getInstance();
        Collections.sort(data, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Labels are trimmed and compared with a locale-aware Collator, so leading spaces
                // don't move an app. Equal labels fall back to the component name, which gives a
                // fixed order.
                int result = collator.compare(a.title.toString().trim(), b.title.toString().trim());
                return result != 0 ? result : a.componentName.compareTo(b.componentName);
            }
        });
    }
}

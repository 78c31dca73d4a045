/*
 * Builds one drawer entry from a component: its launch intent, its label and its icon bitmap. The
 * label comes from labelCache when present; otherwise it comes from the IconCache and is then
 * stored in labelCache.
 */
package com.welrovan.smart.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An installed app's launchable activity, as the app drawer shows it.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;

    /**
     * Reads the activity's label and icon through the icon cache; labelCache, when given, keeps
     * the labels already read.
     */
    public AppInfo(PackageManager pm, ComponentName componentName, IconCache iconCache,
                   HashMap<Object, CharSequence> labelCache) {
        itemType = ITEM_TYPE_APPLICATION;
        this.componentName = componentName;
        intent = makeLaunchIntent(componentName);
        // labelCache is keyed by ComponentName here; with a null cache, every label comes from the
        // IconCache.
        title = labelCache != null ? labelCache.get(componentName) : null;
        if (title == null) {
            title = iconCache.getTitle(componentName);
            if (labelCache != null) labelCache.put(componentName, title);
        }
        iconBitmap = iconCache.getIcon(componentName);
    }

    public static Intent makeLaunchIntent(ComponentName componentName) {
        // NEW_TASK is needed to start an activity outside the caller's task, and
        // RESET_TASK_IF_NEEDED returns an app's existing task to its root.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public String toString() {
        return "AppInfo(" + title + ", " + componentName.flattenToShortString() + ")";
    }
}

package com.welrovan.smart.android.search.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;

import com.welrovan.smart.android.Launcher;

import java.util.List;

/**
 * Finds the apps that stand for a kind of task, such as the clock.
 */
public class TagsHandler {
    public TagsHandler(Context context) {
    }

    /** An intent that opens the device's clock app; null when it has none. */
    public static Intent getClockIntent(Launcher launcher) {
        PackageManager pm = launcher.getPackageManager();
        Intent alarms = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // Only activities with CATEGORY_DEFAULT match, which are the ones startActivity can open
        // with this intent.
        List<ResolveInfo> handlers = pm.queryIntentActivities(alarms, PackageManager.MATCH_DEFAULT_ONLY);
        if (handlers.isEmpty()) return null;
        // With several clock apps, the first in the package manager's list is taken.
        ResolveInfo info = handlers.get(0);
        // Setting the component means no chooser appears when more than one app handles the
        // action.
        return alarms.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }
}

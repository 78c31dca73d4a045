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
    /** Clock apps that do not answer the show-alarms intent, by their package. */
    private static final String[] CLOCK_PACKAGES = {"com.google.android.deskclock", "com.android.deskclock",
            "com.sec.android.app.clockpackage", "com.htc.android.worldclock", "com.motorola.blur.alarmclock",
            "com.sonyericsson.organizer", "com.asus.deskclock", "com.lge.clock"};

    public TagsHandler(Context context) {
    }

    /** An intent that opens the device's clock app; null when it has none. */
    public static Intent getClockIntent(Launcher launcher) {
        PackageManager pm = launcher.getPackageManager();
        Intent alarms = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        List<ResolveInfo> handlers = pm.queryIntentActivities(alarms, PackageManager.MATCH_DEFAULT_ONLY);
        if (!handlers.isEmpty()) {
            ResolveInfo info = handlers.get(0);
            return alarms.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        for (String pkg : CLOCK_PACKAGES) {
            Intent launch = pm.getLaunchIntentForPackage(pkg);
            if (launch != null) return launch;
        }
        return null;
    }
}

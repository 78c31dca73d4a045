package com.welrovan.smart.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.welrovan.smart.android.theme.utils.ThemeUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** Installs launchable apps in Robolectric's package manager. */
public final class TestApps {
    private TestApps() {
    }

    /** The singletons that hold on to an application, which each test starts anew. */
    private static final String[][] SINGLETONS = {
            {"com.welrovan.smart.android.LauncherAppState", "sInstance", "sContext"},
            {"com.welrovan.smart.android.settings.AppSettings", "_instance"},
            {"com.welrovan.smart.android.settings.LockSetting", "_instance"},
            {"com.welrovan.smart.android.settings.SearchSettings", "_instance"},
            {"com.welrovan.smart.android.settings.ThemeSettings", "_instance"},
            {"com.welrovan.smart.android.contest.utils.UserSettings", "_instance"},
            {"com.welrovan.smart.android.contest.utils.NodeApiRef", "_instance"},
            {"com.welrovan.smart.android.search.utils.DataHandler", "dataHandler", "tagsHandler"},
            {"com.welrovan.smart.android.search.db.DBHelper", "sInstance"},
            {"com.welrovan.smart.android.search.utils.CameraHandler", "sInstance"},
            {"com.welrovan.smart.android.provider.DatabaseHandler", "singleton"},
            {"com.welrovan.smart.android.theme.utils.ThemeUtils", "sInstance"},
            {"com.welrovan.smart.android.screenlock.locker.ScreenLockImpl", "_instance"},
    };

    /** Lets the next test start with a new application, as a new process would. */
    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            for (int i = 1; i < singleton.length; i++) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[i]);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // The theme helper forgets the theme it loaded, so that the next application loads it again.
        Object theme = com.welrovan.smart.android.diy.ThemeHelper.get();
        Method forget = theme.getClass().getDeclaredMethod("reset");
        forget.setAccessible(true);
        forget.invoke(theme);
        Field lockPack = theme.getClass().getDeclaredField("mLockPack");
        lockPack.setAccessible(true);
        lockPack.set(theme, null);
        Launcher.mShouldRestart = Launcher.mShouldReloadSearch = Launcher.mShouldResetGame = Launcher.mIsWallpaperChanged = false;
    }

    /** Lets the main looper run what is due now and in the next ms milliseconds. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, for at most five seconds of real time. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the launcher, from the application, as the device would. */
    public static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle(10);
        return launcher;
    }

    /** Installs a package with one launchable activity labelled label, and returns that activity. */
    public static ComponentName install(Context context, String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = component.getClassName();
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** Installs a theme package: its activity applies the theme, and the launcher's own resources stand for its. */
    public static void installTheme(Context context, String packageName, String label) {
        ComponentName component = install(context, packageName, label);
        IntentFilter apply = new IntentFilter(ThemeUtils.ACTION_APPLY_THEME);
        apply.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, apply);
        // The host hands out a theme package's resources; here the launcher's own stand for them.
        ShadowPackageManager.resources.put(packageName, context.getResources());
    }
}

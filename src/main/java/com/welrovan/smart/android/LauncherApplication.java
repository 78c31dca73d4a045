/*
 * Starts the launcher process by bringing up, in order, analytics, the shared launcher state, ad
 * SDKs, theme and user settings, crash logging, a redeem lookup and the lock screen notification
 * service. Several steps are wrapped so that an exception is swallowed and startup goes on without
 * that feature. Crash files go to a directory chosen by whether external storage may be written.
 * The redeem lookup reports through a listener, which stores the expiry time in user settings when
 * a redeem is found.
 */
package com.welrovan.smart.android;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.appnext.base.Appnext;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovan.smart.android.backup.Crash;
import com.welrovan.smart.android.backup.CustomExceptionHandler;
import com.welrovan.smart.android.contest.interfaces.IOnLoadRedeemListener;
import com.welrovan.smart.android.contest.model.Redeem;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.screenlock.NLService;
import com.welrovan.smart.android.screenlock.locker.NotificationViewController;
import com.welrovan.smart.android.settings.LockSetting;
import com.millennialmedia.MMSDK;

import java.io.File;

public class LauncherApplication extends Application {

    public static final String PLACEMENT = "YOUR_PLACEMENT_ID";
    public static final boolean LAUNCHER_SHOW_UNREAD_NUMBER = true;
    public static boolean LAUNCHER_SEND_CRASH = true;
    public static boolean LAUNCHER_SEND_STATS = true;
    /**
     * Stays null when stats are off or getInstance throws, so readers must check it before use.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(getApplicationContext());
        // The flag is read only here, so changing it after onCreate has no effect on analytics.
        if (LAUNCHER_SEND_STATS) {
            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            } catch (Exception ignored) {
            }
        }

        LauncherAppState.setApplicationContext(this);
        LauncherAppState.getInstance();

        AppLovinSdk.initializeSdk(getApplicationContext());

        ThemeHelper.init(getApplicationContext());

        UserSettings.initInstance(getApplicationContext());

        try {
            File dirLauncher;
            // With write permission the crash folder is on shared external storage; without it,
            // the folder falls back to app-private internal storage.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                dirLauncher = new File(Environment.getExternalStorageDirectory(), "CMM_crash");
            } else {
                dirLauncher = new File(getFilesDir(), "CMM_crash");
            }
            // mkdirs creates any missing parent folders, and its result is not checked.
            if (!dirLauncher.exists()) {
                dirLauncher.mkdirs();
            }

            Crash.onStart(getApplicationContext(), dirLauncher);

            // A handler is installed only when the current default is not already a
            // CustomExceptionHandler, so one is not stacked on top of another.
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler))
                Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getApplicationContext(), dirLauncher.getAbsolutePath(), ""));
        } catch (Exception ignored) {
        }

        Appnext.init(getApplicationContext());

        try {
            MMSDK.initialize(this);
        } catch (Exception e) {
            Log.e("APPL", "Error initializing the MM SDK", e);
        }
        // Get latest redeem expire time from server.
        String userId = UserSettings.get(getApplicationContext()).getUserId();
        // The lookup is skipped for a null or empty user id or when no network is available.
        if (userId != null && !userId.isEmpty() && Utilities.isNetworkAvailable(getApplicationContext())) {
            NodeApiRef.get().loadLatestRedeem(getApplicationContext(), userId, new IOnLoadRedeemListener() {
                @Override
                public void onRedeemFound(Redeem redeem) {
                    try {
                        // If the redeem or its fields fail, the exception is ignored and the
                        // previously stored expiry time is kept.
                        long expireTime = redeem.getExpireTime();
                        UserSettings.get(getApplicationContext()).setLatestRedeemExpireTime(expireTime);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(String error) {
                }
            });
        }
        LockSetting.init(getApplicationContext());
        // The notification listener service starts only when the lock screen, its notifications
        // and the notification view are all enabled.
        if (LockSetting.get().isLockScreenEnable() && LockSetting.get().isNotificationEnabled() && NotificationViewController.isEnabled(getApplicationContext())) {
            NLService.startService(getApplicationContext());
            try {
                NLService.startService(getApplicationContext());
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public void onLowMemory() {
        // Runs pending finalizers first, then asks the runtime for garbage collection before
        // passing the event on.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LauncherAppState.getInstance().onTerminate();
    }
}

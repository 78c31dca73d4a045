package com.welrovan.smart.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welrovan.smart.android.config.MyAppFilter;

/**
 * The launcher's process-wide state: the application context, the app model, the icon cache and
 * the grid. The context must be set before anything that needs it is asked for.
 */
public class LauncherAppState {
    private static final String SHARED_PREFERENCES_KEY = "com.welrovan.smart.android.prefs";

    private static Context sContext;
    private static LauncherAppState sInstance;

    private IconCache mIconCache;
    private LauncherModel mModel;
    private DynamicGrid mDynamicGrid;
    private BroadcastReceiver mPackageReceiver;

    public static void setApplicationContext(Context context) {
        // Only the application context is kept, so the static field holds no activity.
        sContext = context.getApplicationContext();
    }

    public static LauncherAppState getInstance() {
        if (sInstance == null) {
            sInstance = new LauncherAppState();
        }
        return sInstance;
    }

    public static LauncherAppState getInstance(Context context) {
        // Only the first context counts; later calls with other contexts leave it unchanged.
        if (sContext == null) {
            setApplicationContext(context);
        }
        return getInstance();
    }

    public static String getSharedPreferencesKey() {
        return SHARED_PREFERENCES_KEY;
    }

    /** Null until setApplicationContext has run. */
    public Context getContext() {
        return sContext;
    }

    public synchronized IconCache getIconCache() {
        if (mIconCache == null) {
            mIconCache = new IconCache(sContext);
        }
        return mIconCache;
    }

    /** The app model; it relists the apps whenever a package is added, changed or removed. */
    public synchronized LauncherModel getModel() {
        if (mModel == null) {
            mModel = new LauncherModel(sContext, getIconCache(), new MyAppFilter());
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // matches none of them.
            filter.addDataScheme("package");
            mPackageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any package event reloads the whole list, whichever package it names.
                    mModel.forceReload();
                }
            };
            // Registered once, with the model; onTerminate unregisters it.
            sContext.registerReceiver(mPackageReceiver, filter);
        }
        return mModel;
    }

    public synchronized DynamicGrid getDynamicGrid() {
        if (mDynamicGrid == null) {
            mDynamicGrid = new DynamicGrid(sContext);
        }
        return mDynamicGrid;
    }

    /** Drops the grid, so that the next caller gets one with the current settings. */
    public synchronized void resetDynamicGrid() {
        mDynamicGrid = null;
        if (mIconCache != null) {
            // The icon cache is flushed as well, so icons are loaded anew after the reset.
            mIconCache.flush();
        }
    }

    public boolean isScreenLarge() {
        // Builds the grid if there is none yet.
        return getDynamicGrid().getDeviceProfile().isLargeScreen;
    }

    public void onTerminate() {
        if (mPackageReceiver != null) {
            sContext.unregisterReceiver(mPackageReceiver);
            // Cleared so that a second call does not unregister again, which would throw
            // IllegalArgumentException.
            mPackageReceiver = null;
        }
    }
}

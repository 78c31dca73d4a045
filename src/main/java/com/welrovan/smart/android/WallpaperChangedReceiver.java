package com.welrovan.smart.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.smart.android.blur.BlurImageTask;

/**
 * On a new wallpaper, saves it and its blurred copy for the launcher's blurred backgrounds. When
 * the launcher set the wallpaper itself from a theme, the flags say which theme it came from.
 */
public class WallpaperChangedReceiver extends BroadcastReceiver {
    /** The wallpaper being set comes from a theme, not from another app. */
    public static boolean mIsMyWallaper;
    /** The theme package the wallpaper comes from; null for the applied theme. */
    public static String mWallpaperPackage;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is used because the task runs after onReceive returns, and the
        // receiver's context is valid only during the call.
        new BlurImageTask(context.getApplicationContext()).execute();
    }
}

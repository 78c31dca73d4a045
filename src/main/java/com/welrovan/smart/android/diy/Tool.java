package com.welrovan.smart.android.diy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.welrovan.smart.android.snakegame.GameView;

/**
 * Size and package helpers for the theme and lock code.
 */
public class Tool {
    private Tool() {
    }

    /**
     * Whole dp only; the conversion itself is done in GameView.
     */
    public static int dp2px(int dp, Context context) {
        return GameView.dp2px(dp, context);
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 3 dp is 4.5 and becomes 5 px.
     */
    public static int dp2px(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** The height of the on-screen navigation bar, 0 when there is none. */
    public static int getNavigationHeight(Activity activity) {
        return GameView.getNavigationHeight(activity);
    }

    /**
     * The package manager throws NameNotFoundException for a package it does not know, which is
     * read as not installed.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

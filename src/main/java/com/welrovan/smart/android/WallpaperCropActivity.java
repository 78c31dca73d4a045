package com.welrovan.smart.android;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The wallpaper crop screen; the launcher uses only its wallpaper size.
 */
public class WallpaperCropActivity extends Activity {
    /** The wallpaper size for the display: twice the width, so that it scrolls with the pages, by the height. */
    public static Point getDefaultWallpaperSize(Resources res, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, so the size covers the whole screen.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Short and long sides make the result the same in either rotation. For example, 1080 x
        // 2340 gives 2160 x 2340.
        return new Point(2 * shortSide, longSide);
    }
}

/*
 * Replaces WallpaperManager in Robolectric with static state shared by every manager: the bitmap
 * last set, or a default made on first read, and the last suggested dimensions. The reset clears
 * all of it.
 */
package com.welrovan.smart.android;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's wallpaper, for Robolectric 4.18.1 on SDK 35, whose own wallpaper shadow needs a
 * class that SDK 35 lacks: it keeps the wallpaper that is set, a plain colour until then.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    private static Bitmap wallpaper;
    private static int desiredWidth;
    private static int desiredHeight;

    /**
     * Robolectric calls this between tests, so each test starts with the default wallpaper and
     * with desired dimensions of 0.
     */
    @Resetter
    public static void reset() {
        wallpaper = null;
        desiredWidth = 0;
        desiredHeight = 0;
    }

    @Implementation
    protected Drawable getDrawable() {
        if (wallpaper == null) {
            // Made once, 360 by 640 in one colour, and then kept, so later reads wrap the same
            // bitmap until setBitmap replaces it.
            wallpaper = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            wallpaper.eraseColor(Color.rgb(0x30, 0x50, 0x80));
        }
        return new BitmapDrawable(wallpaper);
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
        desiredWidth = width;
        desiredHeight = height;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return desiredWidth;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return desiredHeight;
    }
}

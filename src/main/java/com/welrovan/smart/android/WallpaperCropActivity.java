package com.welrovan.smart.android;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows the picture it is given (the intent's data) cropped to the wallpaper's size, and sets it
 * as the wallpaper when the user confirms.
 */
public class WallpaperCropActivity extends Activity {
    /** The wallpaper size for the display: twice the width, so that it scrolls with the pages, by the height. */
    public static Point getDefaultWallpaperSize(Resources res, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return new Point(2 * shortSide, longSide);
    }

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_cropper);
        try {
            Bitmap picture = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
            Point size = getDefaultWallpaperSize(getResources(), getWindowManager());
            mCropped = ThumbnailUtils.extractThumbnail(picture, size.x, size.y);
        } catch (IOException | RuntimeException e) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.cropView)).setImageDrawable(new BitmapDrawable(getResources(), mCropped));
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WallpaperManager.getInstance(WallpaperCropActivity.this).setBitmap(mCropped);
                    setResult(RESULT_OK);
                } catch (IOException ignored) {
                }
                finish();
            }
        });
    }
}

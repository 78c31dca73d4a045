/*
 * Saves the current wallpaper and a blurred copy of it to files named by ImageUtils, off the main
 * thread. The source bitmap comes from the constructor or setBitmap, and doInBackground reloads it
 * if it is missing or recycled. onPreExecute removes the old files. doInBackground writes each
 * image to a temporary path and renames it to its final path, the blurred one only on success.
 * onPostExecute passes the result code to the listener, marks Launcher.mIsWallpaperChanged and
 * sends a local THEME_WALLPAPER_CHANGED broadcast; the listener hears onPreBlur, then onLoading
 * from the worker thread, then onPostBlur.
 */
package com.welrovan.smart.android.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.WallpaperChangedReceiver;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.diy.ThemeProvider;
import com.welrovan.smart.android.utils.Log;

import java.io.File;

public class BlurImageTask extends AsyncTask<Boolean, Void, Integer> {
    private final Context context;

    public static final int BLUR_BITMAP_RESULT_SUCCESS = 0;
    // Destination path is empty
    public static final int BLUR_BITMAP_RESULT_FAILURE_PATH_IS_EMPTY
            = 1;
    // Source bitmap is not exist
    public static final int BLUR_BITMAP_RESULT_FAILURE_SRC_IS_NOT_EXIST
            = 2;
    // Source bitmap decode failure
    public static final int BLUR_BITMAP_RESULT_FAILURE_SRC_BITMAP_DECODE_FAIL
            = 3;
    // Source bitmap blur failure
    public static final int BLUR_BITMAP_RESULT_FAILURE_BITMAP_BLUR_FAIL
            = 4;
    // Blurred bitmap save failure
    public static final int BLUR_BITMAP_RESULT_FAILURE_BITMAP_SAVE_FAIL
            = 5;

    public static final int BLUR_BITMAP_RESULT_FAILURE_SRC_BITMAP_IS_INCORRECT
            = 10;
    private String mDstPath;
    /**
     * When true, the listener is dropped after its first onPostBlur, so a later run reports to no
     * one unless a listener is set again.
     */
    private boolean mIsAutoCleanListener;
    private Bitmap mBitmap;
    private BlurListener mListener;


    /**
     * The WallpaperChangedReceiver flags are consumed here. After one read of the launcher's own
     * wallpaper they are reset, so the next call reads the system wallpaper unless they are set
     * again. A null package selects the theme wallpaper from ThemeHelper.
     */
    public Bitmap loadWallpaper() {
        Bitmap bitmap;
        if (WallpaperChangedReceiver.mIsMyWallaper) {
            if (WallpaperChangedReceiver.mWallpaperPackage == null) {
                bitmap = ThemeHelper.get().getThemeWallpaper();
            } else {
                bitmap = ThemeProvider.getWallpaperOfPackage(context, WallpaperChangedReceiver.mWallpaperPackage);
            }

            WallpaperChangedReceiver.mWallpaperPackage = null;
            WallpaperChangedReceiver.mIsMyWallaper = false;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // On API 21 and up, the real display size, system bars included, replaces the default
            // metrics. extractThumbnail then scales and center-crops the wallpaper to that size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WindowManager wwm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wwm.getDefaultDisplay();
                display.getRealMetrics(dm);
            }
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            WallpaperManager wm = WallpaperManager.getInstance(context);
            Drawable wallpaperDrawable;
            wallpaperDrawable = wm.getDrawable();
            bitmap = ThumbnailUtils.extractThumbnail(BlurLayout.drawableToBitmap(wallpaperDrawable), screenWidth, screenHeight);
        }

        return bitmap;
    }

    public BlurImageTask(Context context) {
        // The application context is kept, and the wallpaper is loaded here on the calling thread.
        this.context = context.getApplicationContext();

        mBitmap = loadWallpaper();
        mDstPath = ImageUtils.getTempBlurFilepath();
    }

    public BlurImageTask(Context mContext, Bitmap bitmap) {
        this.context = mContext;
        this.mDstPath = ImageUtils.getTempBlurFilepath();

        this.mBitmap = bitmap;

    }

    private void renameBlurFile() {
        File file = new File(mDstPath);
        File dstFile = new File(ImageUtils.getBlurFilePath());
        boolean result = file.renameTo(dstFile);
        Log.d("BlurImageTask", "renameBlurFile",
                "renameBlurFile:" + dstFile.getPath() + ":" + result);
    }

    private void renameWallpaperFile() {
        File file = new File(ImageUtils.getTempWallpaperFilePath());
        File dstFile = new File(ImageUtils.getWallpaperFilePath());
        boolean result = file.renameTo(dstFile);
        Log.d("BlurImageTask", "renameWallpaperFile",
                "renameBlurFile:" + dstFile.getPath() + ":" + result);
    }

    @Override
    protected Integer doInBackground(Boolean... params) {
        boolean foreground = false;

        if(mBitmap == null || mBitmap.isRecycled()) {
            mBitmap = loadWallpaper();
        }

        // Stays false unless exactly one Boolean is passed; the value goes on to blurBitmap.
        if (params != null && params.length == 1) {
            foreground = params[0].booleanValue();
        }

        // The final wallpaper path is filled by a rename only when saveBitmap reports success.
        // Rename results are only logged.
        File desFile = new File(ImageUtils.getTempWallpaperFilePath());
        boolean savedWallpaper = ImageUtils.saveBitmap(mBitmap, desFile);
        if (savedWallpaper) {
            renameWallpaperFile();
        }

        int result = ImageUtils.blurBitmap(context, mBitmap, mDstPath, foreground);
        if (result == BLUR_BITMAP_RESULT_SUCCESS) {
            renameBlurFile();
        } else {
            Log.d(
                    "BlurImageTask",
                    "doInBackground",
                    "blurBitmap failed,reason is "
                            + result);
        }

        // A failed blur leaves no partial file at the temporary path.
        if (result != BLUR_BITMAP_RESULT_SUCCESS) {
            File file = new File(mDstPath);
            if (file.exists()) file.delete();
        }
        if (mListener != null) {
            mListener.onLoading();
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onPostBlur(result);

            if (mIsAutoCleanListener) {
                mListener = null;
            }
        }
        // Set whatever the result code, so a failed blur still signals a wallpaper change.
        Launcher.mIsWallpaperChanged = true;
        try {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("com.welrovan.smart.android.action.THEME_WALLPAPER_CHANGED"));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onPreBlur();
        }
        // The old files are removed first, so the final paths stay absent until this run renames
        // new ones in.
        ImageUtils.removeWallpaperFilePath();
        ImageUtils.removeBlurFilePath();
    }

    public void setBitmap(Bitmap bitmap) {
        mDstPath = ImageUtils.getTempBlurFilepath();
        this.mBitmap = bitmap;
    }

    public void setBlurListener(BlurListener listener) {
        this.mListener = listener;
    }

    public void setIsAutoCleanListener(boolean autoCleanListener) {
        this.mIsAutoCleanListener = autoCleanListener;
    }

    /**
     * Only resets the destination to the temporary blur path; srcPath is not read.
     */
    public void setPath(String srcPath) {
        mDstPath = ImageUtils.getTempBlurFilepath();
    }


    public interface BlurListener {
        public void onLoading();

        public void onPostBlur(int result);

        public void onPreBlur();
    }

}

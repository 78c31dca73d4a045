/*
 * Keeps one shared theme state for the launcher: the current ThemePack, its LockPack and the name
 * of the loaded package. loadTheme fills this state, and the icon, wallpaper and typeface getters
 * read from it. loadTheme skips work when the same package is already recorded, so the reset
 * methods clear that name first to force a reload, and they broadcast a change only when loading
 * succeeds. Static helpers fit a theme bitmap to the real display size before passing it to
 * WallpaperManager, and they keep the suggested wallpaper size in shared preferences.
 */
package com.welrovan.smart.android.diy;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.android.gallery3d.common.Utils;
import com.welrovan.smart.android.ApplyThemeActivity;
import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.WallpaperChangedReceiver;
import com.welrovan.smart.android.WallpaperCropActivity;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.ThemeSettings;

import java.io.InputStream;

public class ThemeHelper {
    public static final String WALLPAPER_WIDTH_KEY = "wallpaper.width";
    public static final String WALLPAPER_HEIGHT_KEY = "wallpaper.height";

    private ThemePack themePack;
    private LockPack mLockPack;
    /**
     * Name of the package last passed to loadTheme with a non-empty value; it is null before that
     * and after a reset, which makes the next loadTheme load again.
     */
    public String packagen = null;
    /**
     * Context from the latest loadTheme call, used by getWallpaperDrawable.
     */
    private Context context;

    public static void setWallpaper(Activity activity, Bitmap bitmap) {
        Point p =new Point();

        // getRealSize includes the system bars, so the wallpaper is sized to the full screen.
        activity.getWindowManager().getDefaultDisplay().getRealSize(p);
        final int height = p.y;
        final int width = p.x;

        InputStream is = null;
        try {
            if (bitmap == null)
                return;
            WallpaperChangedReceiver.mIsMyWallaper = true;
            is = ThemeHelper.get().regenerateInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            // extractThumbnail scales the bitmap to cover width by height and crops the centre; on
            // a 1080x1920 screen a 2000x2000 image is scaled to 1920x1920 and then cropped to
            // 1080x1920.
            Bitmap decodedSampleBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);

            WallpaperManager wm = WallpaperManager.getInstance(activity);
            wm.setBitmap(decodedSampleBitmap);

            // Set the wallpaper dimensions
            wm.suggestDesiredDimensions(width, height);

        } catch (Exception e) {
        } finally {
            Utils.closeSilently(is);
        }

    }

    /**
     * Records the package on WallpaperChangedReceiver before reading its wallpaper through
     * ThemeProvider; if that bitmap is null, the Bitmap overload returns without setting anything.
     */
    public static void setWallpaper(Activity activity,String pack) {
        WallpaperChangedReceiver.mWallpaperPackage=pack;
        Bitmap bitmap = ThemeProvider.getWallpaperOfPackage(activity,WallpaperChangedReceiver.mWallpaperPackage);
        setWallpaper(activity,bitmap);
    }

    /**
     * Saves the device-specific wallpaper width and height keys. We then use that to query the
     * width and height of the wallpaper from the wallpaper manager.
     */
    protected static void updateWallpaperDimensions(Activity c, WallpaperManager wallpaperManager, int width, int height) {
        String spKey = LauncherAppState.getSharedPreferencesKey();
        SharedPreferences sp = c.getSharedPreferences(spKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A zero width or height removes the saved keys, so suggestWallpaperDimension falls back
        // to the default size.
        if (width != 0 && height != 0) {
            editor.putInt(WALLPAPER_WIDTH_KEY, width);
            editor.putInt(WALLPAPER_HEIGHT_KEY, height);
        } else {
            editor.remove(WALLPAPER_WIDTH_KEY);
            editor.remove(WALLPAPER_HEIGHT_KEY);
        }
        editor.commit();
        suggestWallpaperDimension(c.getResources(), sp, c.getWindowManager(), wallpaperManager);
    }

    public static void suggestWallpaperDimension(Resources res,
                                                 SharedPreferences sharedPrefs, WindowManager windowManager,
                                                 WallpaperManager wallpaperManager) {
        final Point defaultWallpaperSize = WallpaperCropActivity.getDefaultWallpaperSize(res, windowManager);
        int savedWidth = sharedPrefs.getInt(WALLPAPER_WIDTH_KEY, defaultWallpaperSize.x);
        int savedHeight = sharedPrefs.getInt(WALLPAPER_HEIGHT_KEY, defaultWallpaperSize.y);

        // If we have saved widths/heights get the wallpaper dimensions from there, or use defaults.
        if (!(savedWidth == wallpaperManager.getDesiredMinimumWidth()
                && savedHeight == wallpaperManager.getDesiredMinimumHeight())) {
            // The manager is called only when the saved size differs from its current desired
            // minimum; if 1440x2560 is saved and already desired, nothing is sent.
            wallpaperManager.suggestDesiredDimensions(savedWidth, savedHeight);
        }
    }

    private ThemeHelper() {
        themePack = new ThemePack();
    }

    /**
     * Created when the class loads, so get never returns null.
     */
    private static ThemeHelper instance = new ThemeHelper();

    public static ThemeHelper get() {
        return instance;
    }

    public static void init(Context c) {
        instance.loadTheme(c, AppSettings.get().getIconPack());
    }

    /**
     * Clearing packagen and ThemeProvider first makes loadTheme load again even when the icon-pack
     * setting has not changed.
     */
    public static void resetNinit(Context c) {
        instance.reset();
        instance.loadTheme(c, AppSettings.get().getIconPack());
    }

    public ThemePack getTheme() {
        // Created again on demand because loadTheme may store a null pack from ThemeProvider.
        if (themePack == null)
            themePack = new ThemePack();
        return themePack;
    }

    public boolean isLoaded() {
        if (packagen == null)
            return false;
        // True only while the recorded package is still the one chosen in AppSettings.
        return AppSettings.get().getIconPack().equals(packagen);
    }

    private void reset() {
        packagen = null;
        ThemeProvider.reset();
    }

    public boolean isLoaded(String pack) {
        return (packagen != null && packagen.equals(pack));
    }

    public boolean loadTheme(Context context, String resPacName) {
        this.context = context;
        boolean loaded = false;
        // An empty name changes no state and returns false.
        if (!resPacName.isEmpty()) {
            // Returns true for the recorded name without checking whether its resources loaded.
            if (isLoaded(resPacName))
                return true;
            themePack = ThemeProvider.loadAndGetIconPack(context, resPacName);
            ThemeSettings.init(context, themePack);
            mLockPack = LockPack.loadAndGetLockPack(context, resPacName);

            // The name is recorded before the resource check, so a later call with the same name
            // returns true from the early check even when this call returns false.
            packagen = resPacName;
            loaded = true;

            // A pack whose package Resources are unavailable counts as not loaded.
            if (themePack == null || themePack.getResourcesOrNull() == null) {
                loaded = false;
            }

        }
        return loaded;
    }

    public Typeface getTypeface() {
        return themePack == null ? null : themePack.getLabelTypeface();
    }

    public Drawable getWallpaperDrawable() {
        // Returns solid blue when the theme has no resources; otherwise it wraps the wallpaper
        // bitmap using the context stored by loadTheme.
        Drawable darawable = new ColorDrawable(Color.BLUE);
        Resources res = getTheme().getResourcesOrNull();
        if (res == null)
            return darawable;
        return new BitmapDrawable(context.getResources(),
                getTheme().getWallpaperBitmap());
    }

    /**
     * Opens a new stream on the theme's wallpaper drawable on every call, and the caller must
     * close it; a missing name or null resources ends in null.
     */
    public InputStream regenerateInputStream() {
        Resources res = getTheme().getResourcesOrNull();
        try {
            int resourceId = res.getIdentifier(getTheme().wallpaper, "drawable",
                    getTheme().getPackageName());
            if (resourceId != 0) {
                InputStream is = res.openRawResource(resourceId);

                return is;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public Bitmap getThemeWallpaper() {
        Resources res = getTheme().getResourcesOrNull();
        if (res == null)
            return null;
        return getTheme().getWallpaperBitmap();
    }

    public LockPack getLockPack(Context con) {
        // Loads lazily from the icon-pack setting; LockPack returns null for an empty name, so
        // each call tries again until a pack is returned.
        if (mLockPack == null) {
            String resPacName = AppSettings.get().getIconPack();
            mLockPack = LockPack.loadAndGetLockPack(con, resPacName);
        }
        return mLockPack;
    }

    public LockPack getLockPack() {
        if (mLockPack == null) {

            // Uses the launcher's stored context, and returns null if none is available yet.
            Context c = LauncherAppState.getInstance().getContext();
            if (c == null)
                return null;

            String resPacName = AppSettings.get().getIconPack();
            mLockPack = LockPack.loadAndGetLockPack(c, resPacName);
        }
        return mLockPack;
    }

    Bitmap getGrayscale(Bitmap src) {
        // Create a bitmap with same width, height and configuration as original
        // bitmap
        Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                src.getConfig());

        // Create a new canvas with target bitmap
        Canvas c = new Canvas(dst);

        // Create a new paint
        Paint p = new Paint();

        // Modify canvas
        float grayScaleMatrix[] = new float[]{0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1,
                0};

        // Each of R, G and B becomes 0.3R + 0.59G + 0.11B while alpha is kept, so pure red
        // (255,0,0) turns into gray of about 76 in every channel.
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                grayScaleMatrix);
        p.setColorFilter(colorMatrixFilter);

        // Draw the gray scale mapped alpha bitmap to canvas
        c.drawBitmap(src, 0.0f, 0.0f, p);

        // Return the modified bitmap
        return dst;
    }

    /**
     * Uses the theme's icon for the component, and falls back to the unthemed bitmap when there is
     * no pack or no match.
     */
    public Bitmap load(Bitmap iconNoTheme, ComponentName cname) {
        if (themePack != null) {
            Bitmap icon = themePack.getIcon(iconNoTheme, cname);
            if (icon != null)
                return icon;

        }

        return iconNoTheme;
    }

    /**
     * Returns the theme's "all_apps" drawable, or null when there is no pack or no such drawable.
     */
    public Drawable getAllAppsIcon() {
        if (themePack != null) {
            Drawable icon = themePack.loadDrawable("all_apps");
            if (icon != null)
                return icon;

        }

        return null;
    }

    /**
     * Sets the icon pack to this app's own package; only if that loads does it send a local
     * THEME_RESET broadcast and a THEME_CHANGED broadcast limited to this package.
     */
    public static void resetToDefault(Context context){
        if (context != null){
            final String pname = context.getPackageName();
            AppSettings.get().setIconPack(pname);
            if (ThemeHelper.get().loadTheme(context, pname)) {
                LocalBroadcastManager.getInstance(context.getApplicationContext())
                                     .sendBroadcast(new Intent("com.welrovan.smart.android.action.THEME_RESET"));
                context.sendBroadcast(new Intent("com.welrovan.smart.android.intent.action.THEME_CHANGED")
                        .setPackage(pname));
            }
        }
    }

    public void reset(Context context) {
        if (context != null){
            // Clearing packagen makes loadTheme load the configured pack again instead of
            // returning early.
            packagen = null;
            final String pname = AppSettings.get().getIconPack();
            if (loadTheme(context, pname)) {
                context.sendBroadcast(new Intent("com.welrovan.smart.android.intent.action.THEME_CHANGED")
                        .setPackage(pname));
            }
        }
    }

    /**
     * Starts ApplyThemeActivity with the package in the "package" extra only when that package is
     * installed; otherwise it does nothing.
     */
    public static void setPackage(Activity context, String packageName){
        if (Tool.isPackageInstalled(packageName, context.getPackageManager())) {
            context.startActivity(new Intent(context, ApplyThemeActivity.class).putExtra("package", packageName).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}

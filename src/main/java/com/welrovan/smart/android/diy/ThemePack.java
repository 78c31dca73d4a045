/*
 * Loads a theme from another installed package and uses its resources to restyle launcher icons,
 * fonts, wallpaper and snake-game colors. The full constructor resolves that package's Resources
 * once and loads fonts, icon back, mask and overlay bitmaps from it. Every later lookup goes
 * through getBitmap or getDrawable against the stored Resources, which resolve drawable names in
 * the theme package. Named bitmaps, drawables, colors and booleans are looked up through the
 * string maps, falling back to a caller default or null when a key is absent. Icons are either
 * replaced by a per-component themed bitmap or composited as back, masked original and overlay at
 * iconSize pixels.
 */
package com.welrovan.smart.android.diy;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.gallery3d.common.Utils;
import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.snakegame.GameView;
import com.welrovan.smart.android.utils.TypefaceHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ThemePack {
    final Context mContext;
    /**
     * Maps a logical key to a drawable name in the theme package; loadBitmap resolves the value,
     * not the key, through getBitmap.
     */
    final Map<String, String> mBitmapMap = new HashMap<String, String>();
    final Map<String, String> mDrawablesMap = new HashMap<String, String>();
    /**
     * Read by getColor; a key missing here leaves the caller's default, so loadGameColors keeps
     * each GameColor field unchanged unless the theme names it.
     */
    final Map<String, Integer> mColors = new HashMap<String, Integer>();
    final Map<String, Boolean> mBooleanMaps = new HashMap<String, Boolean>();
    private GameView.GameColor gameColor = new GameView.GameColor();
    private final String packageName;
    /**
     * Candidate background bitmaps; an empty list or null means no back layer is drawn.
     */
    private final List<Bitmap> mIconBack;
    private final Bitmap mIconMask, mIconUpon;
    /**
     * Fraction of iconSize the original icon occupies inside the mask, e.g. 0.8 of 50 gives a
     * 40-pixel icon.
     */
    private float mScale;
    /**
     * Fractional left and top position of the scaled icon; when either is positive it replaces
     * centering in getMaskedIcon.
     */
    private float mOffsetX = 0;
    private float mOffsetY = 0;
    private Resources mResources;
    private Typeface typefaceLable;
    private Typeface typefaceWidget;
    private Typeface typefaceWidgetDate;
    /**
     * Target edge length in pixels for every themed or composited icon returned by getIcon.
     */
    public int iconSize = 50;
    public final String wallpaper;
    public final boolean isLight;
    private Map<String, ThemeProvider.IconInfo> icons = new HashMap<String, ThemeProvider.IconInfo>();

    /**
     * No-theme pack for the launcher's own package: mResources stays null, so every bitmap or
     * drawable lookup fails inside its try block and returns null.
     */
    public ThemePack() {
        mContext = LauncherAppState.getInstance().getContext();
        packageName = mContext.getPackageName();
        mIconBack = null;
        mIconMask = null;
        mIconUpon = null;
        wallpaper = "single_wallpaper";
        isLight = false;
        gameColor = new GameView.GameColor();
    }

    public ThemePack(Map<String, ThemeProvider.IconInfo> Icons, Context context, String packageName, List<String> iconBack, String iconUpon, String iconMask, float scale, float offx, float offy, String lablefont, String widgetFont, String widgetDateFont, List<String> calendarPacks, String wallpaper, boolean light) {
        this.icons = Icons;
        this.typefaceLable = Typeface.DEFAULT;
        this.wallpaper = wallpaper;
        this.typefaceWidget = Typeface.DEFAULT;
        this.typefaceWidgetDate = null;
        this.packageName = packageName;
        this.mContext = context;
        this.mScale = scale;
        this.mOffsetX = offx;
        this.mOffsetY = offy;
        this.isLight = light;

        // When the theme package is not installed, icon layers are null, fonts stay default and
        // game colors are not loaded until getGameColor is called.
        try {
            mResources = getResources();
        } catch (PackageManager.NameNotFoundException e) {
            mIconBack = null;
            mIconMask = null;
            mIconUpon = null;
            return;
        }

        // Fonts are read from the theme package's assets, so each path is relative to that
        // package, not this app.
        if (lablefont != null) {
            typefaceLable = Typeface.createFromAsset(mResources.getAssets(), lablefont);
        }

        if (widgetFont != null) {
            typefaceWidget = Typeface.createFromAsset(mResources.getAssets(), widgetFont);
        }

        if (widgetDateFont != null) {
            typefaceWidgetDate = Typeface.createFromAsset(mResources.getAssets(), widgetDateFont);
        }

        // Names that fail to decode are skipped, so mIconBack may be shorter than iconBack or
        // empty.
        mIconBack = getIconBitmap(iconBack);
        mIconUpon = getBitmap(iconUpon);
        mIconMask = getBitmap(iconMask);

        loadGameColors();
    }

    /**
     * Reapplies theme colors on each call; colors keep their current value when absent, but both
     * face bitmaps are overwritten with null when their keys are missing.
     */
    public GameView.GameColor getGameColor() {
        loadGameColors();
        return gameColor;
    }

    private void loadGameColors() {
        gameColor.colorbgGame = getColor("game_colorbgGame", gameColor.colorbgGame);
        gameColor.colorApple = getColor("game_colorApple", gameColor.colorApple);
        gameColor.colorBorder1 = getColor("game_colorBorder1", gameColor.colorBorder1);
        gameColor.colorBorder2 = getColor("game_colorBorder2", gameColor.colorBorder2);
        gameColor.colorBooster = getColor("game_colorBooster", gameColor.colorBooster);
        gameColor.colorSnakeShield1 = getColor("game_colorSnakeShield1", gameColor.colorSnakeShield1);
        gameColor.colorSnakeShield2 = getColor("game_colorSnakeShield2", gameColor.colorSnakeShield2);
        gameColor.colorSnake1 = getColor("game_colorSnake1", gameColor.colorSnake1);
        gameColor.colorSnake2 = getColor("game_colorSnake2", gameColor.colorSnake2);
        gameColor.colorController = getColor("game_colorController", gameColor.colorController);
        gameColor.colorStatusBar = getColor("game_colorStatusBar", gameColor.colorStatusBar);
        gameColor.snakeFace = loadBitmap("game_snakeFace");
        gameColor.snakeFaceShild = loadBitmap("game_snakeFaceShild");
    }

    Typeface getLabelTypeface() {
        return typefaceLable;
    }

    public Typeface getWidgetTypeface() {

        return typefaceWidget;
    }

    /**
     * Lazily falls back to a bundled font from this app's context and caches it, so the fallback
     * is loaded at most once.
     */
    public Typeface getWidgetDateTypeface() {
        if (typefaceWidgetDate == null) {
            typefaceWidgetDate = TypefaceHelper.get(mContext, "font/helveticanue.ttf");
        }
        return typefaceWidgetDate;
    }
    /**
     * Pairs a raw resource id with its owning pack; resourceName is the entry name or an empty
     * string when the lookup throws, including when the package cannot be resolved.
     */
    public static class IconEntry {
        private final ThemePack iconPack;
        final int resId;
        final String resourceName;

        private IconEntry(ThemePack ip, int id) {
            iconPack = ip;
            resId = id;
            resourceName = loadResourceName();
        }

        private String loadResourceName() {
            String s = "";
            try {
                s = iconPack.getResources().getResourceEntryName(resId);
            } catch (Exception ex) {
            }
            return s;
        }

        Bitmap getIcon() {
            return iconPack.getIcon(resId);
        }

        public String getPackageName() {
            return iconPack.getPackageName();
        }
    }

    /**
     * Returns a zero-based day, 0 on the 1st through 30 on the 31st.
     */
    public static int dayOfMonth() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.DAY_OF_MONTH);
        return month - 1;
    }

    /**
     * Resolution order: a date-suffixed calendar icon, then a mapped drawable, then mask
     * compositing, then the untouched input. With no component the per-app lookups are skipped.
     */
    public Bitmap getIcon(Bitmap iconHas, ComponentName componentName) {
        if (componentName == null) {
            if ((mIconBack != null && mIconBack.size() > 0) || mIconMask != null) {
                return getMaskedDrawable(iconHas);
            }
            return iconHas;
        }

        ThemeProvider.IconInfo iconInfo = icons.get(componentName.toString());
        if (iconInfo != null && iconInfo.prefix != null) {
            // Adds one back to get the calendar day, e.g. prefix "cal_" on the 7th looks up the
            // drawable "cal_7".
            Bitmap bitmap = getBitmap(iconInfo.prefix + (dayOfMonth() + 1));
            if (bitmap != null) {
                return getResizedBitmap(bitmap, iconSize, iconSize);
            }
        }

        if (iconInfo != null && iconInfo.drawable != null) {
            Bitmap bitmap = getBitmap(iconInfo.drawable);
            // Zero-sized bitmaps are rejected so a broken mapping falls through to compositing
            // instead of a blank icon.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                return getResizedBitmap(bitmap, iconSize, iconSize);
            }
        }

        if ((mIconBack != null && mIconBack.size() > 0) || mIconMask != null) {
            return getMaskedDrawable(iconHas);
        }

        return iconHas;
    }

    /**
     * Composites three layers onto an iconSize square in order: a back image, the scaled and
     * masked original, then the overlay; later layers draw on top.
     */
    public Bitmap getMaskedDrawable(Bitmap iconNoTheme) {
        Bitmap result = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        BitmapDrawable has = new BitmapDrawable(mContext.getResources(), getResizedBitmap(iconNoTheme, iconSize, iconSize));
        has.setBounds(0, 0, iconSize, iconSize);
        if (mIconBack != null && mIconBack.size() > 0) {
            // A fresh Random picks the back on each call, so repeated calls for the same app can
            // return different backgrounds.
            int index = new Random().nextInt(mIconBack.size());
            Drawable back = new BitmapDrawable(mContext.getResources(), mIconBack.get(index));
            back.setBounds(0, 0, iconSize, iconSize);
            back.draw(canvas);
        }

        Drawable masked = new BitmapDrawable(mContext.getResources(), getMaskedIcon(has, iconSize, iconSize));
        masked.setBounds(0, 0, iconSize, iconSize);
        masked.draw(canvas);

        if (mIconUpon != null) {
            Drawable upon = new BitmapDrawable(mContext.getResources(), mIconUpon);
            upon.setBounds(0, 0, iconSize, iconSize);
            upon.draw(canvas);
        }
        return result;
    }

    /**
     * Draws the icon at mScale inside a width by height bitmap, then cuts it with the mask.
     * Callers pass equal sides, so centering gives equal margins: 50 by 50 at 0.8 gives bounds
     * 5,5,45,45.
     */
    private Bitmap getMaskedIcon(Drawable mOriginalIcon, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        float factor = width * mScale;
        float factorHeight = height * mScale;
        float imageLeft = (width - factor) / 2;
        float imageTop = (height - factorHeight) / 2;

        // Offsets are fractions of the size: mOffsetX 0.1 and mScale 0.8 at width 50 give left 5
        // and right 45.
        if (mOffsetX > 0 || mOffsetY > 0) {
            imageLeft = mOffsetX * width;
            imageTop = mOffsetY * height;
            float rightPos = (mOffsetX + mScale) * width;
            float bottomPos = (mOffsetY + mScale) * height;
            mOriginalIcon.setBounds((int) imageLeft, (int) imageTop, (int) rightPos, (int) bottomPos);
            Log.e("rightPos:bottomPos", "" + (1 - mOffsetY - mScale) + ":" + (1 - mOffsetX - mScale));
            Log.e(mScale + "right:bottom-" + width + "/" + height, mOriginalIcon.getBounds().toString());
        } else {
            mOriginalIcon.setBounds((int) imageLeft, (int) imageTop, (int) (imageLeft + factor), (int) (imageLeft + factorHeight));
        }

        mOriginalIcon.draw(canvas);

        if (mIconMask != null) {
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // DST_IN keeps the already drawn icon only where the mask has alpha, scaling each
            // pixel by the mask's alpha, so transparent mask areas clear the icon.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The mask is stretched to the canvas so its alpha lines up with every icon pixel
            // regardless of its source size.
            Bitmap resizedBitmap = getResizedBitmap(this.mIconMask, width, height);
            canvas.drawBitmap(resizedBitmap, 0, 0, maskPaint);
            maskPaint.setXfermode(null);
        }
        return bitmap;
    }

    /**
     * Scales each axis independently with a filtered matrix, so aspect ratio is not kept; a 100 by
     * 50 source becomes square at 50 by 50.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * Throws when the theme package is not installed; the constructor relies on this to skip all
     * loading.
     */
    private Resources getResources() throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getResourcesForApplication(packageName);
    }

    /**
     * Performs a fresh package lookup on each call and returns null instead of throwing when the
     * package is missing.
     */
    public Resources getResourcesOrNull() {
        try {
            return mContext.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Drawable loadDrawable(String name) {
        Drawable d = null;
        if (mDrawablesMap.containsKey(name)) {
            d = getDrawable(mDrawablesMap.get(name));
        }
        return d;
    }

    public Bitmap loadWeather(String name) {
        return getBitmap(name);
    }

    /**
     * Any exception while decoding is swallowed, so the result is either the themed bitmap or
     * null.
     */
    public Bitmap loadBitmap(String name) {
        try {
            if (mBitmapMap.containsKey(name)) {
                return getBitmap(mBitmapMap.get(name));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the default both when the key is absent and when the mapped drawable cannot be
     * decoded.
     */
    public Bitmap loadBitmap(String name, Bitmap defatul) {
        try {
            if (mBitmapMap.containsKey(name)) {
                Bitmap bitmap = getBitmap(mBitmapMap.get(name));
                if (bitmap != null) {
                    return bitmap;
                } else {
                    return defatul;
                }
            }
        } catch (Exception e) {
        }
        return defatul;
    }

    public int getColor(String name, int defatul) {
        if (mColors.containsKey(name)) {
            return mColors.get(name);
        } else {
            return defatul;
        }
    }

    public boolean getBoolean(String name, boolean defatul) {
        if (mBooleanMaps.containsKey(name)) {
            return mBooleanMaps.get(name);
        } else {
            return defatul;
        }
    }

    public Bitmap getWallpaperBitmap() {
        // Null or empty names skip the lookup; with the no-arg constructor the lookup still yields
        // null because mResources is null.
        return (wallpaper == null || wallpaper.isEmpty()) ? null : getBitmap(wallpaper);
    }

    private List<Bitmap> getIconBitmap(List<String> names) {
        List<Bitmap> icons = new ArrayList<Bitmap>();
        try {
            // A null list throws inside the try block, which leaves an empty result rather than
            // failing the constructor.
            for (String name : names) {
                Bitmap l = getBitmap(name);
                if (l != null) {
                    icons.add(l);
                }
            }
        } catch (Exception e) {
        }
        return icons;
    }

    private Bitmap getBitmap(String nameIcon) {
        Bitmap icon = null;
        InputStream in = null;
        try {
            // Uses the fully qualified "package:drawable/name" form; getIdentifier returns 0 for
            // unknown names, which yields null.
            int id = mResources.getIdentifier(packageName + ":drawable/" + nameIcon, null, null);
            if (id != 0) {
                in = mResources.openRawResource(id);
                icon = BitmapFactory.decodeStream(in);
            }

        } catch (Exception localException) {

        } finally {
            // Runs on success, failure and the id-0 path, where in is still null.
            Utils.closeSilently(in);
        }
        return icon;
    }

    private Drawable getDrawable(String nameIcon) {
        try {
            // Resolves by name, type and package rather than a qualified string; any failure
            // returns null.
            int id = mResources.getIdentifier(nameIcon, "drawable", packageName);
            if (id != 0) {
                return mResources.getDrawable(id);
            }
        } catch (Exception e) {
        }
        return null;
    }

    private Bitmap getIcon(int iconId) {
        // Zero is never a valid resource id, so it is rejected before opening a stream.
        if (iconId == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = mResources.openRawResource(iconId);
            return BitmapFactory.decodeStream(in);
        } catch (Exception localException) {

        } finally {
            Utils.closeSilently(in);
        }
        return null;
    }

    public String getPackageName() {
        return packageName;
    }

}

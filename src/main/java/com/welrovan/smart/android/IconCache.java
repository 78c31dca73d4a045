/*
 * Loads each component's label and icon and keeps them; the methods are synchronized, so no two
 * threads touch the maps at once. A missing activity falls back to the package name as its label
 * and to the launcher's default icon. Every icon is drawn at the current device profile's
 * iconSizePx and passed through the applied ThemePack before it is stored, and flush drops both
 * maps.
 */
package com.welrovan.smart.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.diy.ThemePack;

import java.util.HashMap;

/**
 * Keeps each activity's label and icon, the icon drawn at the device profile's icon size.
 */
public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentName, Bitmap> mIcons = new HashMap<>();
    private final HashMap<ComponentName, CharSequence> mTitles = new HashMap<>();

    public IconCache(Context context) {
        mContext = context;
    }

    public synchronized CharSequence getTitle(ComponentName component) {
        CharSequence title = mTitles.get(component);
        if (title == null) {
            ActivityInfo info = getActivityInfo(component);
            // loadLabel reads the activity's label, falling back to its application's label; a
            // failed lookup gives the package name.
            title = info == null ? component.getPackageName() : info.loadLabel(mContext.getPackageManager());
            mTitles.put(component, title);
        }
        return title;
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = mIcons.get(component);
        if (icon == null) {
            ActivityInfo info = getActivityInfo(component);
            Drawable drawable = info == null ? null : info.loadIcon(mContext.getPackageManager());
            if (drawable == null) {
                drawable = mContext.getResources().getDrawable(R.drawable.ic_launcher_application);
            }
            // The applied theme draws its own icon for the apps it knows, and may frame the others.
            ThemePack theme = ThemeHelper.get().getTheme();
            // The theme is told the size before getIcon, so what it draws matches the bitmap
            // passed in.
            theme.iconSize = getIconSize();
            // The size is read now, so icons already cached keep their old size until flush.
            icon = theme.getIcon(createIconBitmap(drawable, getIconSize()), component);
            mIcons.put(component, icon);
        }
        return icon;
    }

    /** Forgets every icon, so that each is drawn again, e.g. after the icon size or theme changed. */
    public synchronized void flush() {
        mIcons.clear();
        mTitles.clear();
    }

    private int getIconSize() {
        return LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx;
    }

    private ActivityInfo getActivityInfo(ComponentName component) {
        try {
            return mContext.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static Bitmap createIconBitmap(Drawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable passed in, and any drawable is stretched to a square of
        // size by size.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }
}

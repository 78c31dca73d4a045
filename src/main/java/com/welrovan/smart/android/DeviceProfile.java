/*
 * Picks base desktop and drawer grids from the screen's shorter and longer side in dp. Any
 * positive row or column count from AppSettings then replaces them, and the 48dp icon is scaled by
 * density and the size modifier.
 */
package com.welrovan.smart.android;

import android.content.Context;
import android.content.res.Configuration;

import com.welrovan.smart.android.settings.AppSettings;

/**
 * The grid and icon size that suit the screen, with the sizes the user chose in the settings.
 */
public class DeviceProfile {
    /** The icon size at a size modifier of 1, in dp. */
    private static final int ICON_SIZE_DP = 48;

    public float mBaseNumRows;
    public float mBaseNumColumns;
    public float numRows;
    public float numColumns;
    public int mBaseAllAppsNumRows;
    public int mBaseAllAppsNumCols;
    public int allAppsNumRows;
    public int allAppsNumCols;
    public int iconSizePx;
    public final boolean isLargeScreen;

    DeviceProfile(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Taking the min and max makes the grid the same in portrait and landscape.
        int widthDp = Math.min(config.screenWidthDp, config.screenHeightDp);
        int heightDp = Math.max(config.screenWidthDp, config.screenHeightDp);
        isLargeScreen = config.smallestScreenWidthDp >= 600;

        mBaseNumColumns = widthDp >= 600 ? 6 : widthDp >= 360 ? 5 : 4;
        mBaseNumRows = heightDp >= 900 ? 6 : heightDp >= 640 ? 5 : 4;
        mBaseAllAppsNumCols = (int) mBaseNumColumns;
        // The drawer gets the desktop's columns and one more row: a 411 by 731 dp screen gives 5
        // by 5 on the desktop and 5 columns by 6 rows in the drawer.
        mBaseAllAppsNumRows = (int) mBaseNumRows + 1;

        AppSettings settings = AppSettings.get();
        numRows = settings.getDesktopRowCount() > 0 ? settings.getDesktopRowCount() : mBaseNumRows;
        numColumns = settings.getDesktopColumnCount() > 0 ? settings.getDesktopColumnCount() : mBaseNumColumns;
        allAppsNumRows = settings.getDrawerRowCount() > 0 ? settings.getDrawerRowCount() : mBaseAllAppsNumRows;
        allAppsNumCols = settings.getDrawerColumnCount() > 0 ? settings.getDrawerColumnCount() : mBaseAllAppsNumCols;

        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.625 and modifier 1, 48 × 2.625 rounds to 126px.
        iconSizePx = Math.round(ICON_SIZE_DP * density * settings.getIconSizeModifier());
    }
}

/*
 * Keeps components from this app's own package only if their class name contains ThemesActivity,
 * and keeps other packages only if ThemeUtils does not list them.
 */
package com.welrovan.smart.android.config;

import android.content.ComponentName;

import com.welrovan.smart.android.AppFilter;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

public class MyAppFilter extends AppFilter {
    @Override
    public boolean shouldShowApp(ComponentName app) {
        return (app.getPackageName().equals("com.welrovan.smart.android")
                && app.getClassName().contains("ThemesActivity")
        ) || (!app.getPackageName().equals("com.welrovan.smart.android")
                && !ThemeUtils.get().getAllPackages().contains(app.getPackageName()));
    }
}

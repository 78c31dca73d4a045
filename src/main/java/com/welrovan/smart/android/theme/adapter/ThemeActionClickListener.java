/*
 * Handles the action button in a theme detail header. With no launcher installed, a click opens
 * the launcher's page for appModel. With the launcher present, a theme that needs downloading
 * opens its theme page. An available theme is applied by broadcasting THEME_CHANGE to the launcher
 * with the theme's package, falling back to launching the theme app if sending throws.
 */
package com.welrovan.smart.android.theme.adapter;

import android.content.Intent;
import android.view.View;

import com.welrovan.smart.android.theme.BaseThemeDetailActivity;
import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

class ThemeActionClickListener implements View.OnClickListener {
    /**
     * The Holder.
     */
    final DetailsThemesAdapter.HeaderViewHolder holder;
    private final BaseThemeDetailActivity activity;
    private final AppModel appModel;
    /**
     * Fixed by the creator when the listener is built and not re-checked on click.
     */
    private final boolean needDownload;
    private final ThemePojo theme;

    /**
     * Instantiates a new Theme action click listener.
     *
     * @param holder
     *            the holder
     * @param activity
     *            the activity
     * @param appModel
     *            the app model
     * @param needDownload
     *            the needDownload
     * @param theme
     *            the theme
     */
    ThemeActionClickListener(DetailsThemesAdapter.HeaderViewHolder holder, BaseThemeDetailActivity activity, AppModel appModel, boolean needDownload, ThemePojo theme) {
        this.holder = holder;
        this.activity = activity;
        this.appModel = appModel;
        this.needDownload = needDownload;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        if (!ThemeUtils.get().isLauncherInstalled(activity)) {
            ThemeUtils.openLauncherPage(activity, appModel);

        } else {
            if (needDownload) {
                ThemeUtils.openThemePage(activity, theme);
            } else {
                try {
                    // setPackage limits delivery to the launcher package, so only the launcher
                    // receives the theme change.
                    activity.sendBroadcast(new Intent(ThemeUtils.LAUNCHER_PACKAGE_ + ".intent.action.THEME_CHANGE")
                            .setPackage(ThemeUtils.LAUNCHER_PACKAGE_)
                            .putExtra("package", theme.getPackageName()));
                } catch (Exception e) {
                    try {
                        // Second attempt that opens the theme app; a failure here is swallowed.
                        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(theme.getPackageName()));
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }
}

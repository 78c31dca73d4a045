/*
 * Shows an installed app as a row with its name and cached icon, and starts it through the
 * launcher's safe start call when tapped. The long-press menu depends on whether the package is a
 * system app: only non-system apps get the menu with an uninstall item. The details and uninstall
 * items send a package URI to the system screens. Exclude drops the row and records the component.
 * Any other item falls back to Result's handler.
 */
package com.welrovan.smart.android.search.result;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.AppInfo;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.LauncherAppState;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.model.AppModel;
import com.welrovan.smart.android.search.utils.DataHandler;

/**
 * An app: a tap starts it; its menu opens its details, uninstalls it, or leaves it out of search.
 */
public class AppResult extends Result {
    /**
     * The same object as the base pojo, kept typed so the name, package and component can be read
     * without casts.
     */
    private final AppModel app;

    AppResult(AppModel app) {
        super(app);
        this.app = app;
    }

    @Override
    public int getLayout() {
        return R.layout.item_app_horizontal;
    }

    @Override
    public void onBindViewHolder(Launcher launcher, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_app_name)).setText(app.name);
        ((ImageView) holder.itemView.findViewById(R.id.item_app_icon)).setImageBitmap(
                LauncherAppState.getInstance().getIconCache().getIcon(app.getComponent()));
    }

    @Override
    protected void doLaunch(Launcher launcher, View view) {
        Utilities.startActivitySafely(launcher, AppInfo.makeLaunchIntent(app.getComponent()));
    }

    /** Apps that came with the device cannot be uninstalled, so their menu has no such item. */
    @Override
    protected int getPopupMenuRes() {
        // The package is looked up each time the menu is built, so the menu always matches the
        // app's current install state.
        try {
            ApplicationInfo info = LauncherAppState.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(app.packageName, 0);
            // Example: flags with FLAG_SYSTEM set give a nonzero mask, so the code falls through
            // to the plain app menu.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) return R.menu.menu_item_app_uninstall;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Reached for system apps, and also when the package is no longer installed, because
        // NameNotFoundException is swallowed.
        return R.menu.menu_item_app;
    }

    @Override
    protected boolean popupMenuClickHandler(Launcher launcher, ResultAdapter adapter, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_app_details) {
            Utilities.startActivitySafely(launcher, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", app.packageName, null)));
            return true;
        } else if (id == R.id.item_app_uninstall) {
            Utilities.startActivitySafely(launcher, new Intent(Intent.ACTION_DELETE,
                    Uri.fromParts("package", app.packageName, null)));
            return true;
        } else if (id == R.id.item_exclude) {
            adapter.removeResult(this);
            DataHandler.get(launcher).addToExcluded(app.getComponent());
            return true;
        }
        // Unmatched items, such as remove, go to the base handler.
        return super.popupMenuClickHandler(launcher, adapter, item);
    }
}

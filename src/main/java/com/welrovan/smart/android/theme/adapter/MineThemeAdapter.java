/*
 * Lists the themes found locally, one row per theme with no header, or one placeholder row when
 * none are found. Tapping a row tries to apply that theme. If the launcher is missing, a dialog
 * offers to fetch it from the store. Choosing the launcher's own package asks for a reset by
 * broadcast. Any other package is applied through an activity in the theme package, falling back
 * to launching that app. updatePackages reloads both the applied package and the list from
 * LocalThemeManager, and is the only place in this file that fills the list.
 */
package com.welrovan.smart.android.theme.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.theme.R;
import com.welrovan.smart.android.theme.image.ThemeAssetUriImpl;
import com.welrovan.smart.android.theme.utils.LocalThemeManager;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

/**
 * The type Mine theme adapter.
 */
public class MineThemeAdapter extends BaseThemeAdapter {

    /**
     * Hides the base class's applied field; this adapter's rows and updatePackages read and write
     * only this copy, which is taken from the application context.
     */
    private String applied = null;
    /**
     * The Size.
     */
    protected final int size[];

    /**
     * Instantiates a new Mine theme adapter.
     *
     * @param fragment
     *            the fragment
     */
    public MineThemeAdapter(Fragment fragment) {
        super(fragment);
        applied = ThemeUtils.get().getThemePackage(mActivity.getApplicationContext());
        // Card size comes from half the screen width less a small margin. On a 1080 px wide screen
        // the width is 1080 / 2.1 ≈ 514.3, and truncating 514.3 and 514.3 × 1.6166 ≈ 831.4 gives
        // {514, 831}.
        final float width = mActivity.getResources().getDisplayMetrics().widthPixels / 2.1f;
        size = new int[]{(int) width, (int) (width * 1.6166f)};
    }


    @Override
    public int getItemViewType(int position) {
        // There is no header, so only an empty list produces the placeholder type.
        final int count = mItemList.size();
        if (count == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        return mItemList.size() == 0 ? 1 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Placeholder rows use the base HeaderViewHolder, fail this check and bind nothing.
        if (viewHolder instanceof MineThemeItemViewHolder) {
            MineThemeItemViewHolder holder = (MineThemeItemViewHolder) viewHolder;
            final ThemePojo model = mItemList.get(position);
            holder.tvName.setText(model.getName());

            // Resource themes read their thumbnail from the theme's own package, and local themes
            // from this app's package; any other type loads no image.
            if (model.getType() == ThemePojo.ResourceType.TYPE_RESOURCE) {
                Glide.with(mActivity.getApplicationContext())
                        .load(new ThemeAssetUriImpl(model.getPackageName(), model.getUrlThumb())).into(holder.imImage);
            } else if (model.getType() == ThemePojo.ResourceType.TYPE_LOCAL) {
                Glide.with(mActivity.getApplicationContext())
                        .load(new ThemeAssetUriImpl(mActivity.getPackageName(), model.getUrlThumb())).into(holder.imImage);
            }
            // GONE here, unlike the INVISIBLE used on store cards.
            holder.imApplied.setVisibility(model.isApplied(applied) ? View.VISIBLE : View.GONE);
            // Every row uses the installed colour, with no check on the model.
            holder.tvName.setTextColor(COLOR_INSTALL);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onApplyThemeClicked(model.getPackageName());
                }
            });
        }
    }

    /**
     * Asks for confirmation, then broadcasts THEME_CHANGE to the launcher naming the launcher's
     * own package as the theme; declining does nothing.
     */
    private void showAlertDefault(final Activity ac) {
        new AlertDialog.Builder(ac)
                .setTitle(R.string.reset_theme_title)
                .setMessage(R.string.reset_theme_message)
                .setPositiveButton(R.string.reset_btn_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ac.sendBroadcast(new Intent(ThemeUtils.LAUNCHER_PACKAGE_ + ".intent.action.THEME_CHANGE")
                                        .putExtra("package", ThemeUtils.LAUNCHER_PACKAGE_)
                                        .setPackage(ThemeUtils.LAUNCHER_PACKAGE_));

                            }
                        })
                .setNegativeButton(R.string.reset_btn_no, null).create().show();
    }

    /**
     * No launcher installed.
     *
     * @param ac
     *            the ac
     */
    public static void noLauncherInstalled(final Activity ac) {
        // Offers to open the store page of the launcher package; the negative button only
        // dismisses.
        new AlertDialog.Builder(ac)
                .setTitle(R.string.launcher_name)
                .setMessage(R.string.launcher_info)
                .setPositiveButton(R.string.btn_download_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ThemeUtils.openMarketPackage(ac, ThemeUtils.LAUNCHER_PACKAGE_);
                            }
                        })
                .setNegativeButton(R.string.btn_install_later, null).create().show();
    }

    /**
     * On apply theme clicked.
     *
     * @param packageName
     *            the package name
     */
    public void onApplyThemeClicked(String packageName) {
        // Without the launcher no apply path is tried; the user is only offered the download.
        if (!ThemeUtils.get().isLauncherInstalled(mActivity)) {
            MineThemeAdapter.noLauncherInstalled(mActivity);
        } else {
            // The launcher package is handled through the confirm-and-broadcast dialog instead of
            // being launched.
            if (packageName.equals(ThemeUtils.LAUNCHER_PACKAGE_)) {
                showAlertDefault(mActivity);
            } else {
                try {
                    // Asks the theme app itself to apply through its APPLY_THEME activity;
                    // startActivity throws when no activity in that package handles the action.
                    mActivity.startActivity(new Intent("com.welrovan.smart.android.intent.action.APPLY_THEME")
                            .setPackage(packageName));
                } catch (Exception e) {
                    try {
                        // The fallback opens the theme app's main screen. If that also throws, for
                        // instance when the package has no launch intent, the click ends with no
                        // feedback.
                        mActivity.startActivity(mActivity.getPackageManager().getLaunchIntentForPackage(packageName));
                    } catch (Exception ex) {
                    }
                }

            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new MineThemeItemViewHolder(inflater.inflate(R.layout.adapter_item_theme_local, parent, false));
    }


    @Override
    public void updatePackages() {
        // The applied package is read before the list is replaced and redrawn, so all rows bind
        // against the same value.
        applied = ThemeUtils.get().getThemePackage(mActivity.getApplicationContext());
        addItems(LocalThemeManager.getInstalledThemes(mActivity.getApplicationContext()));
        notifyDataSetChanged();
    }

    private static class MineThemeItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final ImageView imImage;
        private final ImageView imApplied;

        public MineThemeItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_theme_name);
            imImage = (ImageView) itemView.findViewById(R.id.im_theme_thumb);
            // The applied mark has its own id in this layout, unlike im_theme_dl on the store
            // card.
            imApplied = (ImageView) itemView.findViewById(R.id.im_theme_applied);
        }
    }
}

/*
 * A Glide request listener for a theme card's thumbnail. When a load fails for an installed theme,
 * it starts a second load of the package's default preview asset into the same card image. For a
 * theme that is not installed, and on any success, Glide's normal handling runs unchanged.
 */
package com.welrovan.smart.android.theme.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrovan.smart.android.theme.image.ThemeAssetUriImpl;
import com.welrovan.smart.android.theme.utils.ThemePojo;

/**
 * When a theme card's thumbnail cannot be fetched and the theme is installed, shows the preview
 * from the theme package's own assets instead.
 */
public class ThemeThumbListener implements RequestListener<String, GlideDrawable> {
    private final BaseThemeAdapter.ThemeItemViewHolder holder;
    private final ThemePojo theme;

    public ThemeThumbListener(BaseThemeAdapter.ThemeItemViewHolder holder, ThemePojo theme) {
        this.holder = holder;
        this.theme = theme;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's normal handling.
        if (!theme.isInstalled()) return false;
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(new ThemeAssetUriImpl(theme.getPackageName(), ThemePojo.DEFAULT_THUMB))
                .into(holder.imImage);
        // Returning true tells Glide the failure is handled, so Glide does not itself handle it by
        // applying its failure result to the target.
        return true;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide put the loaded image into the target as usual.
        return false;
    }
}

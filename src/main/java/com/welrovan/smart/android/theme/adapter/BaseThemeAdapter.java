/*
 * Shared base for the theme list adapters. It owns the backing list of ThemePojo items, the layout
 * inflater, the host activity and the package name of the applied theme, which is read at
 * construction. Subclasses decide row types and counts, create item holders through
 * onCreateItemViewHolder and refresh state in updatePackages, while this class builds the header
 * and placeholder holders. ThemeItemViewHolder holds the card binding reused by AllThemesAdapter
 * and ThemesAdapter: thumbnail loading, download count, applied and installed marks, and the click
 * that opens the detail screen.
 */
package com.welrovan.smart.android.theme.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.theme.BaseThemeDetailActivity;
import com.welrovan.smart.android.theme.R;
import com.welrovan.smart.android.theme.ThemeDetailActivity;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by the subclasses' getItemViewType and dispatched in
     * onCreateViewHolder; they must stay distinct.
     */
    public static final int TYPE_ITEM = 0;

    protected static final int TYPE_EMPTY = 1;
    protected static final int TYPE_HEADER = 2;

    protected final LayoutInflater inflater;

    /**
     * ARGB text colours. COLOR_INSTALL marks installed themes, and the two greys are used for the
     * name and the download count otherwise.
     */
    protected final static int COLOR_NORMAL = 0xff262626;
    protected final static int COLOR_NORMAL2 = 0xff575757;
    protected final static int COLOR_INSTALL = 0xff009bd3;
    protected final static int COLOR_UPDATE = 0xffff771d;

    public final Activity mActivity;
    protected final List<ThemePojo> mItemList = new ArrayList<ThemePojo>();
    /**
     * Package name of the applied theme, compared against each item by isApplied; subclasses
     * refresh it in updatePackages.
     */
    protected String applied;


    public BaseThemeAdapter(final Activity activity) {
        mActivity = activity;
        this.inflater = LayoutInflater.from(mActivity);
        applied = ThemeUtils.get().getThemePackage(mActivity);
    }

    /**
     * The fragment must already be attached, because its activity supplies the inflater and the
     * applied-theme lookup.
     */
    public BaseThemeAdapter(final Fragment fragment) {
        mActivity = fragment.getActivity();
        this.inflater = LayoutInflater.from(mActivity);
        applied = ThemeUtils.get().getThemePackage(mActivity);
    }


    /**
     * Replaces the whole list rather than appending to it. It does not notify the RecyclerView, so
     * callers must follow it with a notify call, as MineThemeAdapter.updatePackages does.
     */
    public void addItems(List<ThemePojo> list) {
        mItemList.clear();
        mItemList.addAll(list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // Header and placeholder rows share the empty layout here; AllThemesAdapter intercepts
        // TYPE_HEADER before this point to use its own layout.
        if (viewType == TYPE_HEADER) {
            final View view = inflater.inflate(R.layout.adapter_item_empty, parent, false);
            holder = new BaseThemeAdapter.HeaderViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            final View view = inflater.inflate(R.layout.adapter_item_empty, parent, false);
            holder = new BaseThemeAdapter.HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            holder = onCreateItemViewHolder(parent);
        } else {
            // Any other code means a subclass returned a type this method does not handle.
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return holder;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup parent);


    public abstract void updatePackages();


    public static class ThemeItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvName;
        public final ImageView imImage;
        public final ImageView imApplied;
        public final TextView tvDownloads;


        public ThemeItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_theme_name);
            imImage = (ImageView) itemView.findViewById(R.id.im_theme_thumb);
            imApplied = (ImageView) itemView.findViewById(R.id.im_theme_dl);
            tvDownloads = (TextView) itemView.findViewById(R.id.theme_downloads);
        }

        /**
         * Fills one card from model. applied is the current theme package, passed in because the
         * static holder cannot reach the adapter's field.
         */
        public void onBind(final Activity mActivity,final ThemePojo model,String applied) {
            tvName.setText(model.getName());

            // Loads through the application context so the request is not tied to the activity;
            // the empty cover shows while loading and on failure.
            Glide.with(itemView.getContext().getApplicationContext()).
                    load(model.getUrlThumb()).
                    thumbnail(0.4f).
                    placeholder(R.drawable.empty_cover).
                    error(R.drawable.empty_cover).
                    listener(new ThemeThumbListener(ThemeItemViewHolder.this, model)).
                    into(imImage);

            // Only some layouts include the store badge, so it is looked up and toggled only when
            // present; it is hidden for installed themes.
            if (itemView.findViewById(R.id.im_play_store) != null) {
                itemView.findViewById(R.id.im_play_store).setVisibility(model.isInstalled() ? View.GONE : View.VISIBLE);
            }

            // For example, 500 downloads shows as "500+".
            tvDownloads.setText(String.valueOf(model.getDownloads()) + "+");
            // INVISIBLE keeps the icon's space, so cards line up whether or not the theme is
            // applied.
            imApplied.setVisibility(model.isApplied(applied) ? View.VISIBLE : View.INVISIBLE);
            tvName.setTextColor(model.isInstalled() ? COLOR_INSTALL : COLOR_NORMAL);
            tvDownloads.setTextColor(model.isInstalled() ? COLOR_INSTALL : COLOR_NORMAL2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside a detail screen the theme page opens directly. Elsewhere the detail
                    // activity starts with the theme serialised as JSON under THEME, for a result
                    // with request code 36.
                    if(mActivity instanceof BaseThemeDetailActivity){
                        ThemeUtils.openThemePage(mActivity,model);
                    }
                    else {
                        mActivity.startActivityForResult(new Intent(mActivity, ThemeDetailActivity.class).putExtra("THEME", model.toJSonString()),36);
                    }
                }
            });

        }
    }

    /**
     * Bare holder for rows with no data to bind, such as the placeholder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}

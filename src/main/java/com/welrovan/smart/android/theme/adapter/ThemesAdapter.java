/*
 * Shows a flat list of store theme cards, one row per item with no header, or a single placeholder
 * row when the list is empty. Rows are bound through the base ThemeItemViewHolder against the
 * applied package, which updatePackages refreshes.
 */
package com.welrovan.smart.android.theme.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welrovan.smart.android.theme.R;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

/**
 * The type Themes adapter.
 */
public class ThemesAdapter extends BaseThemeAdapter {


    /**
     * Instantiates a new Themes adapter.
     *
     * @param fragment
     *            the fragment
     */
    public ThemesAdapter(Fragment fragment) {
        super(fragment);
    }

    public ThemesAdapter(Activity fragment) {
        super(fragment);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ThemeItemViewHolder(inflater.inflate(R.layout.adapter_item_theme, parent, false));
    }


    @Override
    public int getItemViewType(int position) {
        // With no header, positions map straight onto list indexes, and an empty list yields the
        // placeholder type.
        final int count = mItemList.size();
        if (count == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder appears.
        return mItemList.size() == 0 ? 1 : mItemList.size();
    }

    @Override
    public void updatePackages() {
        // Re-reads the applied theme and redraws; the list itself is replaced through addItems.
        applied = ThemeUtils.get().getThemePackage(mActivity);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder row is a HeaderViewHolder and skips binding.
        if (viewHolder instanceof ThemeItemViewHolder) {
            ThemeItemViewHolder holder = (ThemeItemViewHolder) viewHolder;
            final ThemePojo model = mItemList.get(position);
            holder.onBind(mActivity, model, applied);
        }
    }
}

/*
 * Feeds a RecyclerView with a header row followed by theme cards, or with a single placeholder row
 * when no themes are loaded. The header shows four randomly picked category images and a search
 * button, and each of them opens SearchThemeActivity. These views are filled only after
 * setCategories supplies at least four categories, and are hidden otherwise. Theme rows are bound
 * by the shared ThemeItemViewHolder from BaseThemeAdapter, shifted down one position to skip the
 * header. updatePackages re-reads the applied theme package so the applied marks redraw.
 */
package com.welrovan.smart.android.theme.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.theme.R;
import com.welrovan.smart.android.theme.SearchThemeActivity;
import com.welrovan.smart.android.theme.utils.CatItem;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AllThemesAdapter extends BaseThemeAdapter {

    /**
     * Holds the four categories shown in the header. It is empty when fewer than four were
     * supplied, and null until setCategories is first called; the header is hidden in both of
     * those cases.
     */
    private ArrayList<CatItem> cItems;

    public AllThemesAdapter(Fragment fragment) {
        super(fragment);
    }

    public AllThemesAdapter(Activity fragment) {
        super(fragment);
    }

    @Override
    public int getItemViewType(int position) {
        final int count = mItemList.size();
        if (count == 0) {
            return TYPE_EMPTY;
        }
        // Position 0 is the header only when there is at least one theme; with an empty list the
        // only row is the placeholder.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // One extra row for the header: 10 themes give 11 rows, and an empty list gives just the
        // placeholder row.
        return mItemList.size() == 0 ? 1 : mItemList.size() +1 ;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ThemeItemViewHolder(inflater.inflate(R.layout.adapter_item_theme, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header rows get their own layout here instead of the base class's empty layout.
            return new HeaderViewHolder(inflater.inflate(R.layout.adapter_item_all, parent, false));
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Theme rows sit one below their list index because of the header, so position 3 binds
        // mItemList.get(2).
        if(position>0 && viewHolder instanceof ThemeItemViewHolder){
            ThemeItemViewHolder holder = (ThemeItemViewHolder)viewHolder;
            final ThemePojo model = mItemList.get(position-1);
            holder.onBind(mActivity,model,applied);
        }
        else if(position == 0 && viewHolder instanceof HeaderViewHolder){
            // The category images and search button are shown and bound only once four categories
            // exist; otherwise these views are set GONE.
            if(cItems != null && cItems.size() >= 4){
                viewHolder.itemView.findViewById(R.id.all_1).setVisibility(View.VISIBLE);
                viewHolder.itemView.findViewById(R.id.all_2).setVisibility(View.VISIBLE);
                viewHolder.itemView.findViewById(R.id.adapter_search).setVisibility(View.VISIBLE);
                ((HeaderViewHolder)viewHolder).onBind(mActivity, cItems);
            }
            else {
                viewHolder.itemView.findViewById(R.id.all_1).setVisibility(View.GONE);
                viewHolder.itemView.findViewById(R.id.all_2).setVisibility(View.GONE);
                viewHolder.itemView.findViewById(R.id.adapter_search).setVisibility(View.GONE);
            }
        }
    }


    public void setCategories(ArrayList<CatItem> items){
        // Shuffles the caller's list in place, so each call picks a random four. A list with fewer
        // than four leaves cItems empty and the header hidden.
        Collections.shuffle(items);
        cItems = new ArrayList<CatItem>();
        if(items.size() >= 4){
            for(int i=0;i<4;i++){
                cItems.add(items.get(i));
            }
        }
        // Redraws every row, including the header, so the new categories appear.
        notifyDataSetChanged();
    }

    @Override
    public void updatePackages() {
        applied = ThemeUtils.get().getThemePackage(mActivity);
        notifyDataSetChanged();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        /**
         * Image slots filled in order by onBind; there are exactly four, matching the cap applied
         * in setCategories.
         */
        private int[] ids = new int[]{R.id.category_1,R.id.category_2,R.id.category_3,R.id.category_4};

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        public void onBind(final Activity activity,ArrayList<CatItem> cItems){
            int i=0;

            // The i-th category goes into the i-th slot, and a click opens search filtered by that
            // category's tag through the TAG extra.
            for(final CatItem item:cItems){
                ImageView v = (ImageView) itemView.findViewById(ids[i]);
                Glide.with(itemView.getContext()).
                        load(item.getUrl()).
                        thumbnail(0.4f).
                        into(v);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, SearchThemeActivity.class).
                                putExtra("TAG", item.getTag()));
                    }
                });
                i++;
            }

            // The search button opens the search screen with no tag.
            itemView.findViewById(R.id.adapter_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, SearchThemeActivity.class));
                }
            });


        }
    }
}

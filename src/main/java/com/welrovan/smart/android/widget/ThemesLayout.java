/*
 * Shows a horizontal strip of themes that ThemeUtils.getTopTheme delivers, plus a button that
 * opens ThemesActivity. onFinishInflate creates the RecyclerView wiring and the ThemeAdapter and
 * runs the first fetch. load and reload fetch again later, and they return early until that
 * inflation step has set both fields. Each fetch hides the whole layout when no themes arrive.
 * Otherwise it reverses the list, hands it to the adapter and scrolls to the end. ThemeAdapter
 * binds each ThemePojo to a card with a Glide thumbnail that opens the theme's page when tapped.
 */
package com.welrovan.smart.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.diy.Tool;
import com.welrovan.smart.android.settings.ui.ThemesActivity;
import com.welrovan.smart.android.theme.BaseThemeDetailActivity;
import com.welrovan.smart.android.theme.ThemeDetailActivity;
import com.welrovan.smart.android.theme.adapter.BaseThemeAdapter;
import com.welrovan.smart.android.theme.image.ThemeAssetUriImpl;
import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import java.util.Collections;
import java.util.List;

public class ThemesLayout extends LinearLayout {
    private ThemeAdapter adapter;
    RecyclerView recyclerView;

    public ThemesLayout(Context context) {
        super(context);
    }

    public ThemesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public ThemesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public ThemesLayout(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview nothing is wired, so adapter and recyclerView stay null and
        // load and reload do nothing.
        if (isInEditMode())
            return;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The cast requires this layout to be inflated with an Activity context; any other context
        // throws ClassCastException here.
        adapter = new ThemeAdapter((Activity) getContext());
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        ThemeUtils.get().getTopTheme(getContext(), new ThemeUtils.ThemesReader() {
            @Override
            public void onThemes(AppModel appModel, List<ThemePojo> themes) {
                if (themes == null || themes.size() == 0) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                    // The reverse works in place on the list the callback received, so the
                    // caller's list is mutated too; for themes A, B, C the adapter gets C, B, A
                    // and scrolling to index 2 shows A.
                    Collections.reverse(themes);
                    adapter.addItems(themes);
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(themes.size() - 1);
                }
            }
        });

        findViewById(R.id.btn_side_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getContext().startActivity(new Intent(getContext(), ThemesActivity.class));
            }
        });
    }

    /**
     * Same fetch as the first one in onFinishInflate, but without scrolling to the end afterwards.
     */
    public void load() {
        if (adapter == null || recyclerView == null)
            return;
        ThemeUtils.get().getTopTheme(getContext(), new ThemeUtils.ThemesReader() {
            @Override
            public void onThemes(AppModel appModel, List<ThemePojo> themes) {
                if (themes == null || themes.size() == 0) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                    Collections.reverse(themes);
                    adapter.addItems(themes);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void reload() {
        if (adapter == null || recyclerView == null)
            return;
        // getCount counts real themes, unlike getItemCount, which reports 1 for the placeholder
        // row, so this tests whether any themes were loaded.
        if (adapter.getCount() <= 0) {

            ThemeUtils.get().getTopTheme(getContext(), new ThemeUtils.ThemesReader() {
                @Override
                public void onThemes(AppModel appModel, final List<ThemePojo> themes) {
                    if (themes == null || themes.size() == 0) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                        Collections.reverse(themes);
                        adapter.addItems(themes);
                        adapter.notifyDataSetChanged();
                        // Posting queues the scroll on the view's message queue, so it runs after
                        // the current work that follows notifyDataSetChanged instead of inside it.
                        recyclerView.post(new Runnable() {

                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(themes.size() - 1);
                            }
                        });
                    }
                }
            });
        } else {
            // Themes are already present, so no fetch is made; the strip is just shown again and
            // scrolled smoothly to its last item.
            setVisibility(VISIBLE);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            });
        }
    }

    public static class ThemeAdapter extends BaseThemeAdapter {

        /**
         * Pixel size that Glide resizes thumbnails to. The constructor replaces these starting
         * values with 150dp by 180dp, converted for the activity.
         */
        int sizeW = 150;
        int height = 202;

        public ThemeAdapter(Activity activity) {
            super(activity);
            this.sizeW = Tool.dp2px(150, activity);
            this.height = Tool.dp2px(180, activity);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
            return new ThemeItemViewHolder(inflater.inflate(R.layout.item_theme_side, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            // Only ThemeItemViewHolder instances are bound; a holder of any other class is left as
            // it was created.
            if (viewHolder instanceof ThemeItemViewHolder) {
                final ThemeItemViewHolder holder = (ThemeItemViewHolder) viewHolder;

                final ThemePojo model = mItemList.get(position);

                holder.tvName.setText(model.getName());

                // thumbnail(0.4f) first shows a copy at 40% of the target size while the full
                // image loads, and both loads are resized to sizeW by height.
                Glide.with(holder.itemView.getContext().getApplicationContext())
                        .load(model.getUrlThumb())
                        .thumbnail(0.4f)
                        .error(R.drawable.empty_cover)
                        .override(sizeW, height)
                        .fitCenter()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Fall back to the cover bundled with the installed theme
                                if (model.isInstalled())
                                    Glide.with(holder.itemView.getContext().getApplicationContext())
                                            .load(new ThemeAssetUriImpl(model.getPackageName(), "preview/cover"))
                                            .override(sizeW, height)
                                            .fitCenter()
                                            .placeholder(R.drawable.empty_cover)
                                            .error(R.drawable.empty_cover)
                                            .into(holder.imImage);
                                // Returning true tells Glide the failure was handled, so Glide
                                // does not put the error drawable into the target itself.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide set the loaded drawable into the
                                // ImageView as usual.
                                return false;
                            }
                        })
                        .into(holder.imImage);
                holder.tvDownloads.setVisibility(View.GONE);
                holder.imApplied.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Inside a theme detail screen the page is opened through ThemeUtils.
                        // Otherwise ThemeDetailActivity starts with the theme serialized as JSON
                        // under "THEME". Request code 36 lets the calling activity match the
                        // result.
                        if (mActivity instanceof BaseThemeDetailActivity) {
                            ThemeUtils.openThemePage(mActivity, model);
                        } else {
                            Intent intent = new Intent(mActivity, ThemeDetailActivity.class)
                                    .putExtra("THEME", model.toJSonString());
                            mActivity.startActivityForResult(intent, 36);
                        }
                    }
                });
            }
        }

        @Override
        public void updatePackages() {
            // Rebinds every row, which reruns the image loads and click handlers for all themes.
            notifyDataSetChanged();
        }

        /**
         * An empty list still reports one row, so one placeholder position exists; use getCount
         * for the real number of themes.
         */
        @Override
        public int getItemCount() {
            int size = mItemList.size();
            return size == 0 ? 1 : size;
        }

        /**
         * View type 1 marks the single placeholder row of an empty list; every position of a
         * non-empty list is type 0.
         */
        @Override
        public int getItemViewType(int position) {
            int size = mItemList.size();
            return size == 0 ? 1 : 0;
        }

        public int getCount() {
            return mItemList.size();
        }
    }
}

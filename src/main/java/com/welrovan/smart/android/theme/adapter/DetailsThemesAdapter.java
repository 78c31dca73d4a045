/*
 * Feeds a RecyclerView whose row 0 is the detail header and whose later rows are related themes
 * from mItemList, shifted by one. setTheme stores the theme and rebinds. Binding the header gives
 * the screenshot pager a new ScreenshotAdapter and starts a main-thread timer that advances one
 * page every three seconds, wrapping to the first. disable stops that timer for good, since
 * nothing sets autoScroll back to true. updatePackages reloads the applied theme package and
 * rebinds every row.
 */
package com.welrovan.smart.android.theme.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.theme.BaseThemeDetailActivity;
import com.welrovan.smart.android.theme.image.ThemeAssetUriImpl;
import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;

import java.util.List;

/**
 * A theme's details: a header with its screenshots (turning by themselves until the user looks at
 * one), its name, downloads and description, and the button that applies or downloads it; then
 * the related themes.
 */
public class DetailsThemesAdapter extends BaseThemeAdapter {
    /**
     * The pause between automatic page turns, in milliseconds.
     */
    private static final long AUTO_SCROLL_DELAY = 3000;
    private final BaseThemeDetailActivity activity;
    /**
     * Uses the main looper so the posted step runs on the UI thread and can move the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ThemePojo theme;
    private AppModel appModel;
    /**
     * The pager of the header bound most recently, used by setPosition and the timer. It is null
     * until a header is bound, and setPosition does nothing until then.
     */
    private ViewPager screenshots;
    private boolean autoScroll = true;

    public DetailsThemesAdapter(BaseThemeDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setTheme(ThemePojo theme, AppModel appModel) {
        this.theme = theme;
        this.appModel = appModel;
        notifyDataSetChanged();
    }

    /** Shows the screenshot at the position. */
    public void setPosition(int position) {
        if (screenshots != null) screenshots.setCurrentItem(position, false);
    }

    /** Stops turning the screenshots. */
    public void disable() {
        autoScroll = false;
        // Removes every pending post on this handler, which here means the next scroll step.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One header row plus the related themes, so with no related themes there is still 1 row.
        return 1 + mItemList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.adapter_item_detail, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ThemeItemViewHolder(inflater.inflate(R.layout.adapter_item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Item rows are shifted by one for the header, so position 1 binds mItemList entry 0.
        if (viewHolder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) viewHolder);
        } else if (viewHolder instanceof ThemeItemViewHolder) {
            ((ThemeItemViewHolder) viewHolder).onBind(mActivity, mItemList.get(position - 1), applied);
        }
    }

    private void bindHeader(HeaderViewHolder holder) {
        // Until setTheme has run, the header is left unbound.
        if (theme == null) return;
        holder.name.setText(theme.getName());
        // For example, 1000 downloads shows as "1000+".
        holder.downloads.setText(theme.getDownloads() + "+");
        holder.description.setText(theme.getDescription());
        // An installed theme gets the apply label and any other theme gets the download label. The
        // click listener receives the same choice together with the theme.
        boolean needDownload = !theme.isInstalled();
        holder.action.setText(needDownload ? R.string.btn_download_now : R.string.btn_apply_theme);
        holder.action.setOnClickListener(new ThemeActionClickListener(holder, activity, appModel, needDownload, theme));
        screenshots = holder.screenshots;
        // Each header bind creates a new pager adapter, which takes the theme's screenshot list as
        // it is at that moment.
        screenshots.setAdapter(new ScreenshotAdapter());
        // Rebinding restarts the three-second wait from zero.
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        // Dropping any pending step first keeps at most one step queued, so repeated binds do not
        // make the pages turn faster.
        handler.removeCallbacksAndMessages(null);
        if (!autoScroll) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = screenshots.getAdapter();
                // These conditions are checked again when the step runs, because disable may have
                // been called or the pager adapter may have changed since the step was posted.
                if (!autoScroll || adapter == null || adapter.getCount() == 0) return;
                // Wraps around: with 4 screenshots, page 3 moves on to page 0.
                screenshots.setCurrentItem((screenshots.getCurrentItem() + 1) % adapter.getCount());
                scheduleAutoScroll();
            }
        }, AUTO_SCROLL_DELAY);
    }

    @Override
    public void updatePackages() {
        // Each item row then rebinds with the newly applied package.
        applied = ThemeUtils.get().getThemePackage(mActivity);
        notifyDataSetChanged();
    }

    /** The theme's screenshots; a tap shows one full size. */
    private class ScreenshotAdapter extends PagerAdapter {
        /**
         * Captured when the adapter is created, so a later setTheme reaches the pager only at the
         * next header bind.
         */
        private final List<String> shots = theme.getScreenshots();

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // An installed theme's screenshots load from the package's assets through
            // ThemeAssetUriImpl; otherwise the list entry is handed to Glide as it is. Both cases
            // show empty_screen while loading and on failure.
            if (theme.isInstalled()) {
                Glide.with(activity.getApplicationContext()).load(new ThemeAssetUriImpl(theme.getPackageName(), shots.get(position)))
                        .placeholder(R.drawable.empty_screen).error(R.drawable.empty_screen).into(image);
            } else {
                Glide.with(activity.getApplicationContext()).load(shots.get(position))
                        .placeholder(R.drawable.empty_screen).error(R.drawable.empty_screen).into(image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page index is captured when the page is built, so a tap reports that
                    // screenshot's position to the activity.
                    activity.onItemSelected(position);
                }
            });
            // Follows the PagerAdapter contract: the view is added to the container and returned
            // as the page's key, which isViewFromObject matches and destroyItem removes.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return shots.size();
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ViewPager screenshots;
        final TextView name;
        final TextView downloads;
        final TextView description;
        final TextView action;

        HeaderViewHolder(View itemView) {
            super(itemView);
            screenshots = (ViewPager) itemView.findViewById(R.id.pc_themes_detail);
            name = (TextView) itemView.findViewById(R.id.item_theme_name);
            downloads = (TextView) itemView.findViewById(R.id.item_theme_downloads);
            description = (TextView) itemView.findViewById(R.id.desc);
            action = (TextView) itemView.findViewById(R.id.item_btn);
        }
    }
}

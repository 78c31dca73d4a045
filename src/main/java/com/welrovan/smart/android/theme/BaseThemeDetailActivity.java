/*
 * Shows one theme's details: a blurred backdrop made from its first screenshot, a two-column grid
 * of related themes, a full-screen screenshot pager fitted inside a phone-frame image, and a
 * circular menu for delete, rate and share. Subclasses supply the theme through getThemeModel and
 * are told through onLoaded once the related themes arrive. onCreate wires the views and the menu,
 * then fills the grid and the backdrop inside the ThemeUtils.getRelatedTheme callback.
 * onItemSelected opens the pager at a screenshot, and onHideItemSelected closes it and hands the
 * pager's current page back to the grid adapter. Back unwinds one layer at a time: the full view,
 * then an open menu, then the activity itself.
 */
package com.welrovan.smart.android.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.theme.adapter.DetailsThemesAdapter;
import com.welrovan.smart.android.theme.image.BlurBitmapTransform;
import com.welrovan.smart.android.theme.image.ThemeAssetUriImpl;
import com.welrovan.smart.android.theme.utils.AppModel;
import com.welrovan.smart.android.theme.utils.LocalThemeManager;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.List;

/**
 * Abstract base: subclasses must implement getThemeModel and onLoaded, and may override
 * finishOnDelete to react after an uninstall request.
 */
public abstract class BaseThemeDetailActivity extends Activity {

    private RecyclerView mRecyclerView;
    private ViewPager mViewPagerFull;
    /**
     * Stays null until the related-themes callback runs, and disableAutoScroll and
     * onHideItemSelected dereference it directly, so they assume that callback has already run.
     */
    private DetailsThemesAdapter recyclerAdapter;
    private View fullView;
    /**
     * Built in showOption during onCreate; onBackPressed still checks it for null before use.
     */
    private FloatingActionMenu circleMenu;

    /**
     * Starts as the ThemeUtils default and is replaced by the package reported with the related
     * themes; onBackPressed uses it to address the launcher.
     */
    private String LAUCHER_PACKAGE = ThemeUtils.LAUNCHER_PACKAGE_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_details);
        ThemeUtils.get().update(getApplicationContext());

        final ThemePojo model = getThemeModel();
        // With no theme there is nothing to show, so the activity finishes, and the return keeps
        // the rest of onCreate from running on a null model.
        if (model == null) {
            Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        showOption(model);

        fullView = findViewById(R.id.frame_fullview);
        mViewPagerFull = (ViewPager) findViewById(R.id.vp_themes_detail);

        final ImageView image = (ImageView) findViewById(R.id.image_blur);

        final ImageView imagePhone = (ImageView) findViewById(R.id.image_phone);
        // View sizes are zero until the first layout pass, so the sizing waits for it; removing
        // the listener first makes it run only once.
        imagePhone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                imagePhone.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The inner frame takes the phone image's exact size and is centered, so the pager
                // can be placed in the image's coordinates.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(imagePhone.getWidth(), imagePhone.getHeight());
                param.gravity = Gravity.CENTER;
                findViewById(R.id.frame_fullview_inner).setLayoutParams(param);

                // The pager is sized and offset as fixed fractions of the phone image; for a 500 x
                // 1000 image it becomes 486 wide and 829 tall with a top margin of 57.
                final int screenHeight = (int) (imagePhone.getHeight() * 0.8296f);
                final int screenWidth = (int) (imagePhone.getWidth() * 0.972f);

                FrameLayout.LayoutParams pagerParam = new FrameLayout.LayoutParams(screenWidth, screenHeight);
                pagerParam.topMargin = (int) (imagePhone.getHeight() * 0.05753f);
                pagerParam.gravity = Gravity.CENTER_HORIZONTAL;

                mViewPagerFull.setLayoutParams(pagerParam);


            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The pager adapter needs only the model, so it is attached right away and does not wait
        // for the related-themes load.
        mViewPagerFull.setAdapter(new PromoPager(BaseThemeDetailActivity.this, model));

        // The full-screen pager stays hidden until onItemSelected shows it.
        fullView.setVisibility(View.INVISIBLE);

        ThemeUtils.get().getRelatedTheme(this, model, new ThemeUtils.ThemesReader() {
            @Override
            public void onThemes(final AppModel appModel, List<ThemePojo> themes) {


                // The callback can arrive after the activity has started finishing or been
                // destroyed; returning early avoids touching its views or starting Glide loads for
                // it.
                if (isFinishing() || BaseThemeDetailActivity.this == null || isDestroyed()) {
                    return;
                }
                LAUCHER_PACKAGE = appModel.getPackageName();
                // The backdrop is drawn only when at least one screenshot exists. Installed themes
                // load it through ThemeAssetUriImpl from the theme's package; otherwise the
                // screenshot string itself is handed to Glide.
                if (model.getScreenshots().size() > 0) {
                    if (model.isInstalled()) {
                        Glide.with(BaseThemeDetailActivity.this)
                                .load(new ThemeAssetUriImpl(model.getPackageName(), model.getScreenshots().get(0)))
                                .asBitmap()
                                .transform(new BlurBitmapTransform(getApplicationContext()))
                                .into(image);
                    } else {
                        Glide.with(BaseThemeDetailActivity.this).load(model.getScreenshots().get(0))
                                .asBitmap()
                                .transform(new BlurBitmapTransform(getApplicationContext()))
                                .into(image);
                    }


                }

                // In a two-column grid, items of view type 0 take one column and every other type
                // spans both, so two type-0 items share a row while any other item fills a row
                // alone.
                final GridLayoutManager mLayoutMgr = new GridLayoutManager(BaseThemeDetailActivity.this, 2);
                mRecyclerView.setLayoutManager(mLayoutMgr);

                recyclerAdapter = new DetailsThemesAdapter(BaseThemeDetailActivity.this);
                // The items and the current theme are given to the adapter before it is attached
                // to the RecyclerView.
                recyclerAdapter.addItems(themes);
                recyclerAdapter.setTheme(model, appModel);
                mLayoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public int getSpanSize(int i) {
                        return recyclerAdapter.getItemViewType(i) == 0 ? 1 : 2;
                    }
                });
                mRecyclerView.setAdapter(recyclerAdapter);

                // Subclasses are notified only after the grid has been populated.
                onLoaded(appModel);

            }
        });

    }

    /**
     * Below KitKat the result is 0; otherwise it is the platform's status_bar_height dimension in
     * pixels, or 0 if that resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            result = 0;
        } else {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }

        }
        return result;
    }

    /**
     * Builds the circular menu on btn_more. Installed themes get delete, rate and share spread
     * over 95 to 150 degrees with action_menu_radius_; other themes get only rate and share over
     * 100 to 145 degrees with action_menu_radius.
     */
    private void showOption(final ThemePojo model) {
        final View overlay = findViewById(R.id.overlay);

        final ImageView remove = new ImageView(this);
        final ImageView rate = new ImageView(this);
        final ImageView share = new ImageView(this);

        remove.setImageResource(R.drawable.ic_theme_delete);
        rate.setImageResource(R.drawable.ic_theme_rateus);
        share.setImageResource(R.drawable.ic_theme_share);


        // Padding of 5 dp in pixels, e.g. 15 px at density 3.
        int padding = dip2px(this, 5);
        remove.setPadding(padding, padding, padding, padding);
        rate.setPadding(padding, padding, padding, padding);
        share.setPadding(padding, padding, padding, padding);

        // One builder is reused, and each build call wraps whichever view was last passed to
        // setContentView.
        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
        // A single LayoutParams instance is shared by all three icon views.
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        remove.setLayoutParams(tvParams);
        rate.setLayoutParams(tvParams);
        share.setLayoutParams(tvParams);
        if (model.isInstalled()) {

            circleMenu = new FloatingActionMenu.Builder(this)
                    .setStartAngle(95)
                    .setEndAngle(150)
                    .setRadius(getResources().getDimensionPixelSize(R.dimen.action_menu_radius_))
                    .addSubActionView(rLSubBuilder.setContentView(remove).build())
                    .addSubActionView(rLSubBuilder.setContentView(rate).build())
                    .addSubActionView(rLSubBuilder.setContentView(share).build())
                    .attachTo(findViewById(R.id.btn_more))
                    .build();
        } else {
            circleMenu = new FloatingActionMenu.Builder(this)
                    .setStartAngle(100)
                    .setEndAngle(145)
                    .setRadius(getResources().getDimensionPixelSize(R.dimen.action_menu_radius))
                    .addSubActionView(rLSubBuilder.setContentView(rate).build())
                    .addSubActionView(rLSubBuilder.setContentView(share).build())
                    .attachTo(findViewById(R.id.btn_more))
                    .build();
        }
        // Opening and closing the menu drives the overlay animation in toggle.
        circleMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                toggle(true);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                toggle(false);
            }
        });
        // Tapping the overlay closes the menu, which in turn fires onMenuClosed and hides the
        // overlay.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.close(true);
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.close(true);
                // After the uninstall request the finishOnDelete hook runs; the base version does
                // nothing, so the activity stays open unless a subclass closes it.
                ThemeUtils.uninstall(BaseThemeDetailActivity.this, model.getPackageName());
                finishOnDelete();

            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.close(true);
                ThemeUtils.shareLauncherTheme(BaseThemeDetailActivity.this, model.getPackageName(), model.getName());
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.close(true);
                ThemeUtils.openMarketPackage(BaseThemeDetailActivity.this, model.getPackageName());
            }
        });
    }

    protected abstract ThemePojo getThemeModel();

    protected abstract void onLoaded(final AppModel appModel);

    protected void finishOnDelete() {
    }

    /**
     * Stops the adapter's auto-scroll, jumps the pager to the item without animation, shows the
     * full view and switches the window to fullscreen.
     */
    public void onItemSelected(int item) {
        disableAutoScroll();
        mViewPagerFull.setCurrentItem(item, false);
        fullView.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Copies the pager's current page back to the grid adapter before hiding the full view and
     * leaving fullscreen.
     */
    public void onHideItemSelected() {
        recyclerAdapter.setPosition(mViewPagerFull.getCurrentItem());
        fullView.setVisibility(View.INVISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public void onBackPressed() {

        // Each back press closes only the topmost layer: first the full view, then an open menu,
        // and only then the activity.
        if (fullView.getVisibility() == View.VISIBLE) {
            onHideItemSelected();
        } else if (circleMenu != null && circleMenu.isOpen()) {
            circleMenu.close(true);
        } else {

            // Only the presence of the FROM extra matters. When the launcher is installed, its
            // VIEW_THEME action, built from LAUCHER_PACKAGE, is started with CLEAR_TOP and scoped
            // to that package; any exception is ignored so super.onBackPressed still runs.
            if (getIntent().hasExtra("FROM")) {
                if (ThemeUtils.get().isLauncherInstalled(this)) {
                    try {
                        Intent in = new Intent(LAUCHER_PACKAGE + ".intent.action.VIEW_THEME");
                        in.putExtra("from_theme", true);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.setPackage(LAUCHER_PACKAGE);
                        startActivity(in);
                    } catch (Exception e) {

                    }

                }
            }
            super.onBackPressed();
        }


    }

    /**
     * Forwards to the grid adapter, so it needs the related-themes callback to have run.
     */
    public void disableAutoScroll() {
        recyclerAdapter.disable();
    }

    @SuppressLint("NewApi")
    private void toggle(final boolean show) {

        // Before Lollipop the overlay fades instead: it is made visible before fading in, and set
        // to GONE only once the fade-out ends, so it stays on screen for the whole animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (show) {
                findViewById(R.id.overlay).setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(findViewById(R.id.overlay), "alpha", 0, 1).start();
            } else {

                ObjectAnimator anim = ObjectAnimator.ofFloat(findViewById(R.id.overlay), "alpha", 1, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        findViewById(R.id.overlay).setVisibility(View.GONE);
                    }
                });
                anim.start();
            }
        } else {
            final View btn = findViewById(R.id.btn_more);
            final View layoutContent = findViewById(R.id.content);
            final View layoutMain = findViewById(R.id.main);
            final View layoutButtons = findViewById(R.id.overlay);

            if (show) {
                // The reveal grows from the top edge of the content, one button width in from its
                // right edge. The end radius is the diagonal of main, e.g. 2202 for 1080 x 1920,
                // so the circle reaches every corner from a center inside it.
                int x = layoutContent.getRight() - btn.getWidth();
                int y = layoutContent.getTop();
                int startRadius = 0;
                int endRadius = (int) Math.hypot(layoutMain.getWidth(), layoutMain.getHeight());

                Animator anim = ViewAnimationUtils.createCircularReveal(layoutButtons, x, y, startRadius, endRadius);

                // The overlay must be visible for the reveal to be seen, so it is shown before the
                // animation starts.
                layoutButtons.setVisibility(View.VISIBLE);

                anim.start();

            } else {

                // Hiding centers on the overlay's own bounds and shrinks from the larger content
                // side, e.g. 1700 for 1080 x 1700, to zero; the overlay is set to GONE only when
                // the animation ends.
                int x = layoutButtons.getRight() - btn.getWidth();
                int y = layoutButtons.getTop();

                int startRadius = Math.max(layoutContent.getWidth(), layoutContent.getHeight());
                int endRadius = 0;

                Animator anim = ViewAnimationUtils.createCircularReveal(layoutButtons, x, y, startRadius, endRadius);

                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        layoutButtons.setVisibility(View.GONE);
                    }
                });

                anim.start();
            }

        }
    }

    /**
     * Pager adapter with one page per screenshot string, each page loading its image through
     * Glide.
     */
    private static class PromoPager extends PagerAdapter {

        /**
         * Kept so that a tapped page can call back into onHideItemSelected.
         */
        BaseThemeDetailActivity activity;

        private final LayoutInflater mInflater;
        private ThemePojo themePojo;
        private List<String> themes;
        private ThemePojo themeLocal;

        PromoPager(final BaseThemeDetailActivity activity, ThemePojo themePojo) {
            this.activity = activity;
            this.themePojo = themePojo;
            this.themes = themePojo.getScreenshots();
            mInflater = activity.getLayoutInflater();
            // For installed themes the locally installed copy, when found, supplies the screenshot
            // list; whether themeLocal is non-null also decides how instantiateItem loads each
            // page.
            if (this.themePojo.isInstalled()) {
                themeLocal = LocalThemeManager.getInstalledThemesByPackage(activity, themePojo.getPackageName());
                if (themeLocal != null) {
                    themes = themeLocal.getScreenshots();
                }
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            final View view = mInflater.inflate(R.layout.item_pager_full_item, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            // Local installed screenshots load through ThemeAssetUriImpl; otherwise the string is
            // loaded directly with a thumbnail at 40 percent size. empty_screen serves as both the
            // placeholder and the error image.
            if (themePojo.isInstalled() && themeLocal != null) {
                Glide.with(activity.getApplicationContext()).load(new ThemeAssetUriImpl(themePojo.getPackageName(), themes.get(position)))
                        .placeholder(R.drawable.empty_screen)
                        .error(R.drawable.empty_screen)
                        .into(image);
            } else {
                Glide.with(activity.getApplicationContext()).load(themes.get(position)).thumbnail(.4f)
                        .placeholder(R.drawable.empty_screen)
                        .error(R.drawable.empty_screen)
                        .into(image);
            }
            // Tapping any page closes the full view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onHideItemSelected();
                }
            });

            // The page is added to the container and returned as its own key, which
            // isViewFromObject then matches by identity.
            container.addView(view);


            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == (View) object;
        }

        @Override
        public int getCount() {
            // The page count follows whichever screenshot list the constructor chose; with no
            // screenshots the pager has no pages.
            return themes.size();
        }

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5 dp at density 2.625 gives
     * 13.125 + 0.5 = 13.625, which becomes 13.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}

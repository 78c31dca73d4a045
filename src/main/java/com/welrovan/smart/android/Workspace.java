package com.welrovan.smart.android;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.ThemeSettings;
import com.welrovan.smart.android.widget.SnakeGameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's pages: the apps as icons in a grid of the device profile's size, page after
 * page, with a page indicator under them.
 */
public class Workspace extends PagedView implements LauncherTransitionable {
    /** Told when a page comes into view, and how far the pages have scrolled. */
    public interface WidgetContentCallbacks {
        void onShow(int page);

        void onScrollProgressChanged(int current, float progress);
    }

    /** The dim drawn over the wallpaper behind the workspace in overview mode. */
    private static final int OVERVIEW_DIM = 0x66;

    private WidgetContentCallbacks mWidgetContentCallbacks;
    private LinearLayout mPageIndicator;
    private boolean mInOverviewMode;
    /**
     * Opaque black whose alpha is 0 until overview animates it up to OVERVIEW_DIM.
     */
    private final ColorDrawable mBackground = new ColorDrawable(0xFF000000);
    private View mFirstPageWidget;
    private View mLeftPage;

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts fully transparent, so the wallpaper shows.
        mBackground.setAlpha(0);
        setBackground(mBackground);
    }

    public void setWidgetContentCallbacks(WidgetContentCallbacks callbacks) {
        mWidgetContentCallbacks = callbacks;
    }

    /** The page left of the apps, such as the snake game's; null for none. */
    public void setLeftPage(View page) {
        if (mLeftPage != null) removeView(mLeftPage);
        mLeftPage = page;
        // Index 0 places it left of every app page.
        if (page != null) addView(page, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The index of the first page of apps. */
    public int getHomePage() {
        // A left page moves every app page one index to the right.
        return mLeftPage == null ? 0 : 1;
    }

    /** The view shown above the apps on the first page, such as the clock widget; null for none. */
    public void setFirstPageWidget(View widget) {
        mFirstPageWidget = widget;
    }

    public void setPageIndicator(LinearLayout indicator) {
        mPageIndicator = indicator;
        updatePageIndicator();
    }

    public View getPageIndicator() {
        return mPageIndicator;
    }

    /** Lays the apps out on pages of numColumns by numRows, the widget taking the first page's top rows. */
    void bindApps(List<AppInfo> apps, Launcher launcher) {
        // Before the first binding only the left page, if any, is there: the apps then start at home.
        int current = getChildCount() <= getHomePage() ? -1 : getCurrentPage();
        // This also removes the left page, which is added back after the app pages are built.
        removeAllViews();
        DeviceProfile profile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int columns = (int) profile.numColumns;
        int rows = (int) profile.numRows;
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        boolean showLabel = AppSettings.get().isDesktopShowLabel();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The widget takes up to two rows and always leaves at least one for apps. For example, 5
        // rows give 2, 2 rows give 1, and 1 row gives 0.
        int widgetRows = mFirstPageWidget == null ? 0 : Math.min(2, rows - 1);
        CellLayout page = null;
        int cell = 0;
        for (AppInfo app : apps) {
            // The first page, the only child so far, holds fewer icons. For example, 4 columns, 5
            // rows and a 2-row widget give 12 icons there and 20 on later pages.
            int capacity = (getChildCount() == 1 ? rows - widgetRows : rows) * columns;
            if (page == null || cell == capacity) {
                page = newPage(columns, rows);
                if (getChildCount() == 1 && widgetRows > 0) {
                    addWidget(page, columns, widgetRows);
                }
                cell = 0;
            }
            ShortcutInfo info = new ShortcutInfo(app);
            // Counts app pages from 0, before the left page is inserted.
            info.screenId = getChildCount() - 1;
            BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.application, page, false);
            icon.applyFromShortcutInfo(info, iconCache);
            icon.setTextVisibility(showLabel);
            icon.setShadowsEnabled(ThemeSettings.get().isShadowWorkspaceDrawer());
            icon.setOnClickListener(launcher);
            icon.setOnLongClickListener(launcher);
            // Cells fill row by row, and the first page's rows start below the widget. For
            // example, with 4 columns, cell 5 goes to column 1, row 1 + widgetRows.
            page.addView(icon, new CellLayout.LayoutParams(cell % columns, cell / columns + (getChildCount() == 1 ? widgetRows : 0), 1, 1));
            cell++;
        }
        // With no apps, there is still one page, which carries the widget.
        if (getChildCount() == 0) {
            page = newPage(columns, rows);
            if (widgetRows > 0) addWidget(page, columns, widgetRows);
        }
        if (mLeftPage != null) addView(mLeftPage, 0);
        // Keeps the page the user was on, clamped if there are now fewer pages. The first binding
        // goes to the home page. The indicator is rebuilt below because setCurrentPage reports
        // nothing when the index is unchanged.
        setCurrentPage(current < 0 ? getHomePage() : Math.min(current, getChildCount() - 1));
        updatePageIndicator();
    }

    private CellLayout newPage(int columns, int rows) {
        CellLayout page = new CellLayout(getContext(), columns, rows);
        addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    private void addWidget(CellLayout page, int columns, int widgetRows) {
        // A view can have only one parent, so the widget is taken off its old page first.
        if (mFirstPageWidget.getParent() != null) {
            ((ViewGroup) mFirstPageWidget.getParent()).removeView(mFirstPageWidget);
        }
        page.addView(mFirstPageWidget, new CellLayout.LayoutParams(0, 0, columns, widgetRows));
    }

    /** Every app icon on the pages, page by page. */
    public ArrayList<BubbleTextView> getIcons() {
        ArrayList<BubbleTextView> icons = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup page = (ViewGroup) getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                // Only app icons are collected; the widget and other children are skipped.
                if (page.getChildAt(j) instanceof BubbleTextView) icons.add((BubbleTextView) page.getChildAt(j));
            }
        }
        return icons;
    }

    /** The icon of the launcher's own themes screen, or null when it is not on the pages. */
    public View getThemeView() {
        for (BubbleTextView icon : getIcons()) {
            ComponentName component = ((ShortcutInfo) icon.getTag()).intent.getComponent();
            if (component != null && component.getPackageName().equals(getContext().getPackageName())
                    && component.getClassName().contains("ThemesActivity")) {
                return icon;
            }
        }
        return null;
    }

    @Override
    protected void onPageChanged(int page) {
        updatePageIndicator();
        // The game runs only on page 0, which is the left page when there is one.
        SnakeGameLayout game = mLeftPage == null ? null : (SnakeGameLayout) mLeftPage.findViewById(R.id.game_layout);
        if (game != null) {
            if (page == 0) game.onShow();
            else game.onHide();
        }
        if (mWidgetContentCallbacks != null) {
            mWidgetContentCallbacks.onShow(page);
        }
    }

    @Override
    protected void screenScrolled(int scrollX) {
        super.screenScrolled(scrollX);
        if (mWidgetContentCallbacks != null && getWidth() > 0) {
            // Progress counts in pages. For example, scrollX 1620 with width 1080 gives 1.5.
            mWidgetContentCallbacks.onScrollProgressChanged(getCurrentPage(), scrollX / (float) getWidth());
        }
    }

    private void updatePageIndicator() {
        if (mPageIndicator == null) return;
        mPageIndicator.removeAllViews();
        // Dots are 8 dp with half a dot of margin on each side. They are rebuilt on every page
        // change.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getPageCount(); i++) {
            View marker = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is opaque white, and the others are half transparent.
            dot.setColor(i == getCurrentPage() ? 0xFFFFFFFF : 0x80FFFFFF);
            marker.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            mPageIndicator.addView(marker, lp);
        }
    }

    public boolean isInOverviewMode() {
        return mInOverviewMode;
    }

    public void enterOverviewMode() {
        mInOverviewMode = true;
    }

    public void exitOverviewMode(boolean animated) {
        mInOverviewMode = false;
        if (animated) {
            animate().scaleX(1f).scaleY(1f).translationY(0f).start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setTranslationY(0f);
        }
    }

    /** Dims the wallpaper behind the pages when shown, and takes the dim away when not. */
    public Animator getBackgroundAnimator(Launcher launcher, boolean show) {
        // Starts from the current alpha, so a reversed animation continues from where the last one
        // stopped. Each frame redraws the view.
        ValueAnimator animator = ObjectAnimator.ofInt(mBackground, "alpha", mBackground.getAlpha(), show ? OVERVIEW_DIM : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        return animator;
    }

    @Override
    public View getContent() {
        return this;
    }

    @Override
    public void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
    }

    /** Shows the view while it is not transparent and hides it once it is, at the end of a fade. */
    public static class AlphaUpdateListener implements Animator.AnimatorListener {
        private final View mView;

        public AlphaUpdateListener(View view) {
            mView = view;
        }

        public static void updateVisibility(View view) {
            if (view == null) return;
            // Uses a small threshold instead of exact zero. An alpha of exactly 0.01 changes
            // nothing.
            if (view.getAlpha() < 0.01f && view.getVisibility() != INVISIBLE) {
                view.setVisibility(INVISIBLE);
            } else if (view.getAlpha() > 0.01f && view.getVisibility() != VISIBLE) {
                view.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Made visible first, so that a fade in can be seen.
            if (mView != null) mView.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A view that has faded out is made invisible, so it no longer takes touches.
            updateVisibility(mView);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}

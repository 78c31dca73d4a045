/*
 * A horizontal pager whose children are laid side by side, one pager width apart, so that scrollX
 * chooses which page is in view. Drags are caught in onInterceptTouchEvent once the finger moves
 * horizontally past the touch slop. onTouchEvent then moves the scroll with the finger, and on
 * release it snaps to the nearest page, or to the neighbouring page when the release is a fast
 * fling. Snaps run through the Scroller, which computeScroll steps frame by frame. Every scroll
 * change reaches screenScrolled through onScrollChanged, and screenScrolled transforms each page
 * by the chosen effect. mCurrentPage changes when a snap starts, not when it ends, and subclasses
 * hear of it through onPageChanged.
 */
package com.welrovan.smart.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.Arrays;
import java.util.List;

/**
 * A row of full-size pages that the user swipes through one at a time; while it scrolls, each
 * page is transformed by the chosen transition effect.
 */
public class PagedView extends ViewGroup {
    /** The effect names, as R.array.transition_effect_values lists them. */
    public static final List<String> EFFECTS = Arrays.asList("none", "zoom_in", "zoom_out",
            "cube_in", "cube_out", "rotate_up", "rotate_down", "stack", "accordion", "flip",
            "cylinder_in", "cylinder_out", "carousel", "cross", "overview");
    /**
     * Length of a snap animation in milliseconds, passed to Scroller.startScroll.
     */
    private static final int SNAP_DURATION = 350;
    /**
     * In dp per second; the constructor multiplies it by the density, so at density 2 a release
     * must exceed 500 px/s to count as a fling.
     */
    private static final int MIN_FLING_VELOCITY_DP = 250;

    /**
     * Changed only through setCurrentPageInternal, so while a snap runs it already names the page
     * the snap is heading to.
     */
    protected int mCurrentPage;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final float mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * mDownX and mDownY hold where the gesture began and are used for the slop tests; mLastX is
     * the previous x, and each move scrolls by the difference from it.
     */
    private float mDownX, mDownY, mLastX;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent; it is cleared only when the finger is
     * lifted or the gesture is cancelled.
     */
    private boolean mDragging;
    /**
     * Always one of EFFECTS; applyEffect reads it on every scroll step.
     */
    private String mEffect = "none";

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        // The distance in pixels a finger must move before the move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinFlingVelocity = MIN_FLING_VELOCITY_DP * getResources().getDisplayMetrics().density;
    }

    /** Sets the view's transition effect by its name; an unknown name means none. */
    public static void setFromString(PagedView view, String effect) {
        // A name not in the list, null included, falls back to "none". The pages are then
        // transformed at once for the current scroll, without waiting for the next scroll.
        view.mEffect = EFFECTS.contains(effect) ? effect : "none";
        view.screenScrolled(view.getScrollX());
    }

    public String getEffectName() {
        return mEffect;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        // Each child is one page.
        return getChildCount();
    }

    public void scrollLeft() {
        if (mCurrentPage > 0) snapToPage(mCurrentPage - 1);
    }

    public void scrollRight() {
        if (mCurrentPage < getPageCount() - 1) snapToPage(mCurrentPage + 1);
    }

    public void snapToPage(int page) {
        // Clamps into range. With no children, min(page, -1) is -1 and the max then gives page 0.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        // For example, with page 2, a width of 1080 and scrollX at 1500, the target is 2160 and
        // delta is 660.
        int delta = page * getWidth() - getScrollX();
        // Stops a snap that is still running, so that the new snap starts from the present scroll
        // and two animations do not compete.
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        // The page counts as current from the start of the animation.
        setCurrentPageInternal(page);
        // Asks for a frame so that computeScroll starts stepping the Scroller.
        postInvalidateOnAnimation();
    }

    /** Moves to the page at once, with no animation. */
    public void setCurrentPage(int page) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        setCurrentPageInternal(page);
        // Before layout the width is 0, so this scrolls to 0; onLayout later aligns the scroll
        // with mCurrentPage once the size is known.
        scrollTo(page * getWidth(), 0);
    }

    private void setCurrentPageInternal(int page) {
        // Repeated requests for the page already current do not call onPageChanged again.
        if (page != mCurrentPage) {
            mCurrentPage = page;
            onPageChanged(page);
        }
    }

    /** Called when another page becomes the current one. */
    protected void onPageChanged(int page) {
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has finished; until then each step posts another frame,
        // which keeps the animation going.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Drags, snaps and direct scrollTo calls all arrive here, so every scroll change updates
        // the page transforms.
        screenScrolled(l);
    }

    /** Transforms each page by the effect, for the pager scrolled to scrollX. */
    protected void screenScrolled(int scrollX) {
        int width = getWidth();
        // Before layout the width is 0, and the division below would fail.
        if (width == 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            // For example, with a width of 1000 and scrollX at 1500, page 1 gets -0.5 and page 2
            // gets 0.5. Page 0 gets -1.5, which is clamped to -1, and pages further away likewise
            // stay at -1 or 1.
            float progress = Math.max(-1f, Math.min(1f, (i * width - scrollX) / (float) width));
            applyEffect(getChildAt(i), progress);
        }
    }

    /**
     * progress is 0 for the page in view, 1 for the page one to the right of it and -1 for the
     * one to its left.
     */
    private void applyEffect(View page, float progress) {
        // Every property is reset first, because each effect sets only some of them; otherwise
        // values left by another effect or an earlier position would stay.
        float abs = Math.abs(progress);
        float w = page.getWidth(), h = page.getHeight();
        page.setPivotX(w / 2);
        page.setPivotY(h / 2);
        page.setRotation(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
        page.setTranslationX(0);
        switch (mEffect) {
            case "zoom_in":
                page.setScaleX(1 - 0.5f * abs);
                page.setScaleY(1 - 0.5f * abs);
                break;
            case "zoom_out":
                page.setScaleX(1 + 0.5f * abs);
                page.setScaleY(1 + 0.5f * abs);
                page.setAlpha(1 - abs);
                break;
            case "cube_in":
                // The page hinges on the edge it shares with the page in view: a page on the left
                // turns on its right edge, a page on the right on its left edge.
                page.setPivotX(progress < 0 ? w : 0);
                page.setRotationY(-90 * progress);
                break;
            case "cube_out":
                page.setPivotX(progress < 0 ? w : 0);
                page.setRotationY(90 * progress);
                break;
            case "rotate_up":
                page.setPivotY(h);
                page.setRotation(-15 * progress);
                break;
            case "rotate_down":
                page.setPivotY(0);
                page.setRotation(15 * progress);
                break;
            case "stack":
                // Only pages to the right move. The translation cancels their layout offset, so
                // they sit over the current page: at progress 0.5 a page shifts back half a width,
                // scales to 0.9 and fades to alpha 0.5.
                if (progress > 0) {
                    page.setTranslationX(-progress * w);
                    page.setScaleX(1 - 0.2f * progress);
                    page.setScaleY(1 - 0.2f * progress);
                    page.setAlpha(1 - progress);
                }
                break;
            case "accordion":
                page.setPivotX(progress < 0 ? w : 0);
                page.setScaleX(1 - abs);
                break;
            case "flip":
                // The page is held in place and turned. It is hidden from abs 0.5 onwards, so only
                // the page facing forward can be seen.
                page.setTranslationX(-progress * w);
                page.setRotationY(-180 * progress);
                page.setAlpha(abs < 0.5f ? 1 : 0);
                break;
            case "cylinder_in":
                page.setRotationY(-30 * progress);
                break;
            case "cylinder_out":
                page.setRotationY(30 * progress);
                break;
            case "carousel":
                page.setRotationY(60 * progress);
                page.setScaleX(1 - 0.3f * abs);
                page.setScaleY(1 - 0.3f * abs);
                break;
            case "cross":
                // Holds the page in place, so that the pages fade into each other instead of
                // sliding.
                page.setTranslationX(-progress * w);
                page.setAlpha(1 - abs);
                break;
            case "overview":
                page.setScaleX(1 - 0.15f * abs);
                page.setScaleY(1 - 0.15f * abs);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each page gets exactly the pager's size less its padding.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        // The pager takes the sizes from the specs, whatever their mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts at i times the width, so it is exactly in view when scrollX is i *
            // width.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // After a size change the scroll is realigned with the current page; this is skipped while
        // a snap is running.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A touch that lands during a snap takes the gesture at once, so children do not
                // get it; onTouchEvent then stops the snap.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // Only a move past the slop that is more horizontal than vertical starts a drag;
                // vertical moves are left to the children.
                if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    // Restarting from here means the first drag step does not jump by the whole
                    // slop distance.
                    mLastX = ev.getX();
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The view's own handling times a held finger for the long press, which a drag cancels.
        super.onTouchEvent(ev);
        // The tracker is obtained when a gesture starts here and is recycled when the gesture
        // ends.
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Stops a running snap, so the finger holds the pages where they are.
                if (!mScroller.isFinished()) mScroller.abortAnimation();
                // Returning true asks for the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child takes the touch, only the slop is tested, with no check of
                // direction.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) mDragging = true;
                if (mDragging) {
                    cancelLongPress();
                    // The last page's scroll is the upper limit; Math.max keeps it at 0 when there
                    // are no pages.
                    int max = Math.max(0, (getPageCount() - 1) * getWidth());
                    // A finger moving left makes x smaller and scrollX larger, so the pages follow
                    // the finger.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Units of 1000 give the velocity in pixels per second, the same unit as
                    // mMinFlingVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    // The nearest page: with a width of 1000 and scrollX at 1400 this rounds to 1.
                    // Math.max(1, ...) avoids division by zero.
                    int page = Math.round(getScrollX() / (float) Math.max(1, getWidth()));
                    // A fling overrides the rounding and moves one page from mCurrentPage:
                    // leftward, with a negative velocity, to the next page. snapToPage clamps the
                    // result at either end.
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        page = velocity < 0 ? mCurrentPage + 1 : mCurrentPage - 1;
                    }
                    snapToPage(page);
                }
                mDragging = false;
                // Released here so that the next gesture obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}

/*
 * The first child fills the layout. The second child, the panel, sits at the bottom and is pushed
 * down by translationY = slideOffset * range(), where range() is the panel's height less the
 * collapsed height. slideOffset is the one piece of state: drags set it directly, while releases,
 * expandPane and collapsePane animate it. setSlideOffset clamps it, moves the panel and tells the
 * listener. A gesture is intercepted only when it begins on the panel's visible part and moves
 * vertically past the slop.
 */
package com.welrovan.smart.android;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a main view (the first child) and a panel (the second) at the bottom that shows only
 * its top, the collapsed height, until it is dragged or expanded up to its full height.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * Told how the panel moves. slideOffset is 0 when the panel is expanded and 1 when it is
     * collapsed.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset, boolean isSlidingUp);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);
    }

    /**
     * Converted to pixels in the constructor.
     */
    private static final int COLLAPSED_HEIGHT_DP = 48;
    private static final long ANIMATION_TIME = 250;
    private final int collapsedHeight;
    private final int touchSlop;
    private PanelSlideListener listener;
    /**
     * 1 means collapsed, so the panel starts with only its top showing.
     */
    private float slideOffset = 1f;
    /**
     * Moves are measured from where the gesture began and from the offset it began at, not step by
     * step.
     */
    private float downY, downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedHeight = Math.round(COLLAPSED_HEIGHT_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        // True only when the offset is exactly 0, which the clamp in setSlideOffset produces when
        // a drag goes past the top.
        return slideOffset == 0f;
    }

    public void expandPane() {
        animateTo(0f);
    }

    public void collapsePane() {
        animateTo(1f);
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** How far the panel travels between expanded and collapsed. */
    private int range() {
        View panel = panel();
        // For example, a 600 px panel with a 96 px collapsed height gives 504. Math.max stops a
        // short panel from giving a negative range.
        return panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - collapsedHeight);
    }

    private void animateTo(final float target) {
        // Cancels a running animation so that two animations do not compete over the offset.
        if (animator != null) animator.cancel();
        // Starts from the present offset, so a release mid-drag carries on from where the panel
        // is.
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setSlideOffset(float offset) {
        float old = slideOffset;
        // Clamped into 0 to 1, however far a drag goes.
        slideOffset = Math.max(0f, Math.min(1f, offset));
        View panel = panel();
        if (panel == null) return;
        // At offset 1, a 600 px panel with a range of 504 is pushed down 504 px, leaving 96 px
        // visible.
        panel.setTranslationY(slideOffset * range());
        // The listener is not called when the offset did not change. A smaller offset means the
        // panel is moving up.
        if (listener == null || old == slideOffset) return;
        listener.onPanelSlide(panel, slideOffset, slideOffset < old);
        // These callbacks fire only at the exact ends of the travel.
        if (slideOffset == 0f) listener.onPanelExpanded(panel);
        else if (slideOffset == 1f) listener.onPanelCollapsed(panel);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = panel();
        if (panel == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The gesture counts as on the panel when it began at or below the panel's visible
                // top, its layout top plus its translation.
                boolean onPanel = downY >= panel.getTop() + panel.getTranslationY();
                if (onPanel && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    if (animator != null) animator.cancel();
                }
                // Once the gesture is dragging, the rest of it goes to onTouchEvent.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int range = range();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                // Claims the gesture only when there is a panel to move.
                return panel() != null;
            case MotionEvent.ACTION_MOVE:
                // The offset changes by the finger's travel divided by the range: with a range of
                // 504, a finger moved 252 px down from offset 0 gives 0.5. Dragging down moves the
                // panel towards collapsed.
                if (range > 0) setSlideOffset(downOffset + (ev.getY() - downY) / range);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles at the nearer end; exactly 0.5 goes to collapsed.
                animateTo(slideOffset < 0.5f ? 0f : 1f);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The main view always gets the full height. The panel gets the full height for
            // MATCH_PARENT, exactly its fixed height when one is given, and otherwise at most the
            // layout's height.
            int childHeight = i == 0 || lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0) getChildAt(0).layout(0, 0, r - l, height);
        View panel = panel();
        if (panel != null) {
            // Bottom-aligned. The translation is set again because range() depends on the measured
            // height, which may have changed.
            panel.layout(0, height - panel.getMeasuredHeight(), r - l, height);
            panel.setTranslationY(slideOffset * range());
        }
    }
}

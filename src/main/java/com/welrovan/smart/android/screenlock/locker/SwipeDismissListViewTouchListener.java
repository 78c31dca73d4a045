/*
 * Watches touches on a list and, once a row is dragged sideways past the touch slop, takes over
 * the gesture. It cancels the list's own handling, blocks interception by the list's ancestors and
 * the optional pager, and slides and fades the row with the finger. On lift, finishSwipe either
 * animates the row off-screen and then reports its position, or springs it back, and always resets
 * the per-gesture state. The row, its position and the velocity tracker exist only between a down
 * on a dismissable row and the matching up or cancel.
 */
package com.welrovan.smart.android.screenlock.locker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Lets the user swipe a list row sideways to dismiss it. While a row is being swiped, the pager
 * around the list does not take the swipe.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {
    public interface DismissCallbacks {
        /** The rows were swiped away; their positions come highest first. */
        void onDismiss(ListView listView, int[] reverseSortedPositions);

        boolean canDismiss(int position);
    }

    private static final long ANIMATION_TIME = 200;
    private final ListView listView;
    private final DismissCallbacks callbacks;
    private final int slop;
    private final int minFlingVelocity;
    private ViewPager viewPager;
    private float downX, downY;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        ViewConfiguration config = ViewConfiguration.get(listView.getContext());
        slop = config.getScaledTouchSlop();
        // The fling threshold is 16 times the system minimum, so only fast flicks dismiss on speed
        // alone.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 16;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The row is found by view-local coordinates, while drag distance uses raw screen
                // coordinates, which do not shift as the row moves.
                downView = rowAt((int) event.getX(), (int) event.getY());
                if (downView != null) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downPosition = listView.getPositionForView(downView);
                    // A row the callbacks refuse gets no tracker, so later moves and ups are
                    // ignored for this gesture.
                    if (callbacks.canDismiss(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(event);
                    } else {
                        downView = null;
                    }
                }
                // The down is never consumed, so the list still gets taps and scrolls.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) break;
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
                // A swipe starts only when horizontal travel passes the slop and beats vertical
                // travel. E.g. with a slop of 16, dx 40 and dy 10 start one, but dx 40 and dy 50
                // leave the gesture to the list's scrolling.
                if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    if (viewPager != null) viewPager.requestDisallowInterceptTouchEvent(true);
                    // The copied event turned into a cancel ends the list's own press and scroll
                    // handling, so the row is not also clicked or scrolled.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(dx);
                    // Alpha falls to 0 at half the list width; e.g. width 1000 and dx 250 give
                    // 0.5.
                    downView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(dx) / listView.getWidth()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) break;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float deltaX = event.getRawX() - downX;
                // Dismisses when a swipe passed half the width, or was flung fast enough in the
                // same direction it was dragged. A fast fling back toward the start does not
                // dismiss.
                boolean dismiss = swiping && (Math.abs(deltaX) > listView.getWidth() / 2
                        || (Math.abs(velocityTracker.getXVelocity()) > minFlingVelocity
                        && Math.signum(velocityTracker.getXVelocity()) == Math.signum(deltaX)));
                finishSwipe(dismiss, deltaX);
                // The up is consumed only after a swipe, so a plain tap still reaches the list.
                return swiping;
            case MotionEvent.ACTION_CANCEL:
                // A cancel springs the row back without dismissing.
                if (velocityTracker != null) finishSwipe(false, 0);
                break;
            default:
                break;
        }
        return false;
    }

    private void finishSwipe(boolean dismiss, float deltaX) {
        final View row = downView;
        final int position = downPosition;
        if (dismiss) {
            // The row slides a full list width toward the side it was dragged to.
            row.animate().translationX(deltaX > 0 ? listView.getWidth() : -listView.getWidth()).alpha(0)
                    .setDuration(ANIMATION_TIME).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The row view is restored before onDismiss so that, if the list
                            // reuses it for another item, it is not left hidden or shifted.
                            row.setTranslationX(0);
                            row.setAlpha(1);
                            row.animate().setListener(null);
                            // Uses the position copied above, since the fields are reset before
                            // this animation ends.
                            callbacks.onDismiss(listView, new int[]{position});
                        }
                    });
        } else if (row != null) {
            row.animate().translationX(0).alpha(1).setDuration(ANIMATION_TIME).setListener(null);
        }
        if (viewPager != null) viewPager.requestDisallowInterceptTouchEvent(false);
        velocityTracker.recycle();
        velocityTracker = null;
        downView = null;
        downPosition = ListView.INVALID_POSITION;
        swiping = false;
    }

    private View rowAt(int x, int y) {
        Rect rect = new Rect();
        // Only visible children are searched; the first whose hit rectangle holds the point is
        // returned.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) return child;
        }
        return null;
    }
}

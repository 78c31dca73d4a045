/*
 * Classifies each touch on the view it is attached to. The down position is kept, and on release
 * the distance moved picks exactly one SwipeInterface call: a swipe along the axis that moved
 * more, or a tap.
 */
package com.welrovan.smart.android.snakegame;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a touch into a tap or a swipe in one of four directions, whichever axis moved more.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {
    /** A move shorter than this, in dp, is a tap. */
    private static final int MIN_DISTANCE_DP = 30;
    private final SwipeInterface activity;
    private float downX, downY;

    public ActivitySwipeDetector(SwipeInterface activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming the down event is what makes the view deliver the rest of the gesture,
                // including ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The threshold is scaled by screen density, so 30 dp is 90 px at a density of 3.
                float min = MIN_DISTANCE_DP * v.getResources().getDisplayMetrics().density;
                // Horizontal wins a tie. For example, at a density of 3, dx=120 and dy=-80 give
                // left2right, because a positive dx means the finger moved right.
                if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > min) {
                    if (dx > 0) activity.left2right(v);
                    else activity.right2left(v);
                } else if (Math.abs(dy) > min) {
                    if (dy > 0) activity.top2bottom(v);
                    else activity.bottom2top(v);
                } else {
                    // A tap reports where the finger was released, not where it went down.
                    activity.onClick(v, (int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * Records each pointer's start point and latest point through one touch sequence. When the first
 * pointer's ACTION_UP arrives, it classifies the whole sequence once and calls the listener.
 * fingers is the highest pointer id seen plus one, within 5 slots, and downTime and the last-tap
 * fields carry state between events and between sequences. A two-finger sequence is first checked
 * for a pinch. Otherwise a short average move is a tap and a longer one is a swipe along its
 * larger axis. A double tap spans two sequences through lastTapTime and lastTapFingers.
 */
package com.welrovan.smart.android.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells apart, from the touches on a view, swipes in four directions with any number of fingers,
 * pinches and un-pinches with two, and double taps. Distances are in pixels, durations in ms.
 */
public class SimpleFingerGestures implements View.OnTouchListener {
    public interface OnFingerGestureListener {
        boolean onSwipeUp(int fingers, long gestureDuration, double gestureDistance);

        boolean onSwipeDown(int fingers, long gestureDuration, double gestureDistance);

        boolean onSwipeLeft(int fingers, long gestureDuration, double gestureDistance);

        boolean onSwipeRight(int fingers, long gestureDuration, double gestureDistance);

        boolean onPinch(int fingers, long gestureDuration, double gestureDistance);

        boolean onUnpinch(int fingers, long gestureDuration, double gestureDistance);

        boolean onDoubleTap(int fingers);
    }

    /** A move shorter than this is a tap. */
    static final int TAP_DISTANCE = 30;
    /**
     * Longest gap in ms between the ends of two taps for them to count as a double tap.
     */
    static final long DOUBLE_TAP_TIME = 300;
    /**
     * Pointer ids at or above this are ignored by track, since the arrays have only this many
     * slots.
     */
    private static final int MAX_FINGERS = 5;

    private OnFingerGestureListener listener;
    /**
     * Indexed by pointer id, not pointer index, so a finger keeps its slot while others lift.
     */
    private final float[] startX = new float[MAX_FINGERS], startY = new float[MAX_FINGERS];
    private final float[] endX = new float[MAX_FINGERS], endY = new float[MAX_FINGERS];
    private int fingers;
    private long downTime;
    private long lastTapTime;
    private int lastTapFingers;

    public void setOnFingerGestureListener(OnFingerGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new first touch restarts the count and the clock used for the gesture's
                // duration.
                fingers = 0;
                downTime = event.getEventTime();
                track(event, true);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                track(event, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(event, false);
                return true;
            case MotionEvent.ACTION_UP:
                track(event, false);
                // ACTION_POINTER_UP falls to the default case, so lifting some fingers classifies
                // nothing. Without a listener the final up is not consumed.
                return listener != null && detect(event.getEventTime() - downTime, event.getEventTime());
            default:
                return true;
        }
    }

    private void track(MotionEvent event, boolean down) {
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            int id = event.getPointerId(i);
            if (id >= MAX_FINGERS) {
                continue;
            }
            // On a down only the pointer that just went down gets a start point; every tracked
            // pointer's end point is updated on each event.
            if (down && i == event.getActionIndex()) {
                startX[id] = event.getX(i);
                startY[id] = event.getY(i);
            }
            endX[id] = event.getX(i);
            endY[id] = event.getY(i);
            // With pointers 0 and 1 down this gives 2.
            fingers = Math.max(fingers, id + 1);
        }
    }

    private boolean detect(long duration, long time) {
        float dx = 0, dy = 0;
        for (int i = 0; i < fingers; i++) {
            dx += endX[i] - startX[i];
            dy += endY[i] - startY[i];
        }
        dx /= fingers;
        dy /= fingers;
        if (fingers == 2) {
            double before = Math.hypot(startX[0] - startX[1], startY[0] - startY[1]);
            double after = Math.hypot(endX[0] - endX[1], endY[0] - endY[1]);
            // A pinch needs the change in spacing to exceed both the tap distance and the average
            // travel. E.g. spacing 200 to 80 (change 120) with average travel 20 is a pinch of
            // 120. A spacing change of 40 while both fingers slide 100 the same way is a swipe.
            if (Math.abs(after - before) > Math.max(TAP_DISTANCE, Math.hypot(dx, dy))) {
                return after < before ? listener.onPinch(2, duration, before - after)
                        : listener.onUnpinch(2, duration, after - before);
            }
        }
        double distance = Math.hypot(dx, dy);
        if (distance < TAP_DISTANCE) {
            // Within 300 ms of the previous tap's end and with the same finger count, this tap
            // completes a double tap.
            boolean doubleTap = time - lastTapTime <= DOUBLE_TAP_TIME && lastTapFingers == fingers;
            // After a double tap the stored time is cleared, so a third quick tap starts a new
            // pair instead of making another double tap.
            lastTapTime = doubleTap ? 0 : time;
            lastTapFingers = fingers;
            return doubleTap && listener.onDoubleTap(fingers);
        }
        // Any swipe breaks a pending double tap.
        lastTapTime = 0;
        // The larger axis wins, and a tie goes vertical. Screen y grows downward, so a positive dy
        // is a swipe down.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? listener.onSwipeRight(fingers, duration, distance) : listener.onSwipeLeft(fingers, duration, distance);
        }
        return dy > 0 ? listener.onSwipeDown(fingers, duration, distance) : listener.onSwipeUp(fingers, duration, distance);
    }
}

/*
 * Wraps a view's ViewPropertyAnimator as an Animator. The setters only record alpha, layer,
 * duration, delay and interpolator, and start hands them to view.animate() with this object as its
 * listener. The view animation's start, end and cancel events come back through the listener
 * methods, which keep mRunning and pass each event on to this Animator's own listeners, with this
 * object as the source.
 */
package com.welrovan.smart.android;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * A view's property animation that can be put in an AnimatorSet like any other Animator: it
 * runs on the view's ViewPropertyAnimator.
 */
public class LauncherViewPropertyAnimator extends Animator implements Animator.AnimatorListener {
    private final View mTarget;
    /**
     * Boxed so that null means no alpha was asked for and start leaves the view's alpha alone.
     */
    private Float mAlpha;
    private boolean mWithLayer;
    /** A ViewPropertyAnimator's own default: a finite time, so that a set playing this animator ends. */
    private long mDuration = 300;
    private long mStartDelay;
    private TimeInterpolator mInterpolator;
    private boolean mRunning;

    public LauncherViewPropertyAnimator(View target) {
        mTarget = target;
    }

    public LauncherViewPropertyAnimator alpha(float value) {
        mAlpha = value;
        return this;
    }

    public LauncherViewPropertyAnimator withLayer() {
        mWithLayer = true;
        return this;
    }

    @Override
    public void start() {
        // With no view there is nothing to animate, so listeners get start and end at once and an
        // AnimatorSet waiting on this can still finish.
        if (mTarget == null) {
            onAnimationStart(this);
            onAnimationEnd(this);
            return;
        }
        ViewPropertyAnimator animator = mTarget.animate();
        if (mAlpha != null) animator.alpha(mAlpha);
        if (mWithLayer) animator.withLayer();
        // A negative duration given through setDuration leaves the ViewPropertyAnimator's own
        // duration in place.
        if (mDuration >= 0) animator.setDuration(mDuration);
        if (mInterpolator != null) animator.setInterpolator(mInterpolator);
        animator.setStartDelay(mStartDelay);
        // A view has one ViewPropertyAnimator, so this replaces whatever listener it had before
        // and routes its events here.
        animator.setListener(this);
        animator.start();
    }

    @Override
    public void cancel() {
        if (mTarget != null) mTarget.animate().cancel();
    }

    @Override
    public void end() {
        // The view is set to the target alpha before the cancel, so it shows the end value even
        // though its animation is stopped.
        if (mTarget != null && mAlpha != null) mTarget.setAlpha(mAlpha);
        cancel();
    }

    @Override
    public long getStartDelay() {
        return mStartDelay;
    }

    @Override
    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    @Override
    public Animator setDuration(long duration) {
        // Only stored; it takes effect on the next start.
        mDuration = duration;
        return this;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public boolean isRunning() {
        // Set by the events passed on below, not read from the view's animator.
        return mRunning;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mRunning = true;
        for (AnimatorListener listener : listeners()) listener.onAnimationStart(this);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mRunning = false;
        for (AnimatorListener listener : listeners()) listener.onAnimationEnd(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        mRunning = false;
        for (AnimatorListener listener : listeners()) listener.onAnimationCancel(this);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * A copy is iterated, so a listener that removes itself in its callback does not disturb the
     * loop; getListeners gives null when none were added.
     */
    private ArrayList<AnimatorListener> listeners() {
        ArrayList<AnimatorListener> listeners = getListeners();
        return listeners == null ? new ArrayList<AnimatorListener>() : new ArrayList<>(listeners);
    }
}

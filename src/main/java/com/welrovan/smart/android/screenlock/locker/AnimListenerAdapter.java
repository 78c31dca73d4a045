package com.welrovan.smart.android.screenlock.locker;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing, to override only the callbacks needed.
 */
public class AnimListenerAdapter implements Animation.AnimationListener {
    /**
     * All three callbacks are empty, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

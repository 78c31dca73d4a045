/*
 * Turns a float animator update into a callback that gets the remaining fraction (one minus value)
 * and the animated value.
 */
package com.welrovan.smart.android;

import android.animation.ValueAnimator;

abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float a = (Float ) animation.getAnimatedValue();
        onAnimationUpdate(1f - a, a);
    }

    abstract void onAnimationUpdate(float a, float b);
}

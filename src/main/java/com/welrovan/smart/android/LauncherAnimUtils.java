package com.welrovan.smart.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Helpers for the launcher's animations.
 */
public class LauncherAnimUtils {
    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }

    /** Starts the animation when the view has drawn its next frame, or at once if it is not shown. */
    public static void startAnimationAfterNextDraw(final Animator animator, final View view) {
        if (!view.isAttachedToWindow() || view.getVisibility() != View.VISIBLE) {
            animator.start();
            return;
        }
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean mStarted;

            @Override
            public void onDraw() {
                if (mStarted) return;
                mStarted = true;
                final ViewTreeObserver.OnDrawListener self = this;
                // Listeners may not be removed while the tree is drawing, so this waits a turn.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                        view.getViewTreeObserver().removeOnDrawListener(self);
                    }
                });
            }
        });
        view.invalidate();
    }
}

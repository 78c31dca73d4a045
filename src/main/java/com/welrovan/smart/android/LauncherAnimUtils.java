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

    /** Starts the animation once the view has begun its next frame, or at once if it is not shown. */
    public static void startAnimationAfterNextDraw(final Animator animator, final View view) {
        // A view that is detached or not visible gets no drawn frame to wait for, so the animation
        // starts at once.
        if (!view.isAttachedToWindow() || view.getVisibility() != View.VISIBLE) {
            animator.start();
            return;
        }
        // The frame's pre-draw comes with every traversal, whether or not the window has a surface yet.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first means the start runs once, not on every later frame.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // Posting runs the start after the current traversal, so the first animated frame
                // follows this drawn one.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                });
                return true;
            }
        });
        // Requests a traversal, so the listener fires even if nothing else changes the view.
        view.invalidate();
    }
}

/*
 * Shows a horizontal strip of transition-effect thumbnails for a PagedView, highlights the effect
 * in use, and shrinks the paged view while the strip fades in. initEffect must run first: it
 * stores the paged view and adds one thumbnail per effect value, tagged with that value.
 * showEffectLayout(true) animates in, scrolls the strip to the current effect and schedules a
 * preview that flips one page away and back. showEffectLayout(false) cancels the preview and plays
 * the reverse animation. A thumbnail click applies and saves the effect, re-highlights the strip
 * and restarts the preview; the handler, offset and animCount tie these paths to the preview
 * runnable.
 */
package com.welrovan.smart.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovan.smart.android.diy.Tool;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.ThemeSettings;

public class EffectLayoutContainer extends FrameLayout {

    private PagedView pagedView;

    public EffectLayoutContainer(Context context) {
        super(context);
    }

    public EffectLayoutContainer(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public EffectLayoutContainer(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @SuppressLint("NewApi")
    public EffectLayoutContainer(Context context, AttributeSet attr, int defStyle, int style) {
        super(context, attr, defStyle, style);
    }

    /**
     * Pairs each effect value with the drawable at the same index of the drawables array, falling
     * back to ef_none when that index has no resource. The tag set here is what the click listener
     * reads back as the effect name.
     */
    void initEffect(PagedView appsCustomizePane) {
        pagedView = appsCustomizePane;
        String[] effects = getResources().getStringArray(R.array.transition_effect_values);
        TypedArray mTransitionDrawables = getResources().obtainTypedArray(R.array.transition_effect_drawables);
        LinearLayout ln = (LinearLayout) findViewById(R.id.lin_effect);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int color = ThemeSettings.get().effectSelectColor();
        for (int i = 0; i < effects.length; i++) {
            String effect = effects[i];
            ImageView v = (ImageView) inflater.inflate(R.layout.item_effect_image, ln, false);
            v.setTag(effect);
            int resId = mTransitionDrawables.getResourceId(i, R.drawable.ef_none);

            if (effect.equals(pagedView.getEffectName())) {
                v.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                v.setSelected(true);
            } else {
                v.setBackgroundColor(0);
                v.setSelected(false);
                v.clearColorFilter();
            }
            v.setImageResource(resId);
            ln.addView(v);
            v.setOnClickListener(itemClick);
        }
        // Recycled only after the loop's last getResourceId; the array must not be read after
        // this.
        mTransitionDrawables.recycle();
    }

    /**
     * Holds the current show or hide set so either direction can cancel the other while it is
     * still running.
     */
    AnimatorSet animator;

    public void showEffectLayout(Launcher launcher, boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);

            // The paged view rises by 40dp in pixels while scaling to 80%.
            int diff = Tool.dp2px(40, getContext());
            Animator animatorSx = ObjectAnimator.ofFloat(pagedView, "scaleX", 1f, .8f);
            Animator animatorSy = ObjectAnimator.ofFloat(pagedView, "scaleY", 1f, .8f);
            Animator animatorTy = ObjectAnimator.ofFloat(pagedView, "translationY", 0, -diff);
            Animator animatorAl = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            // Stops a still-running set so two sets do not drive the same properties at once.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            animator = LauncherAnimUtils.createAnimatorSet();
            animator.setDuration(300);
            if (pagedView instanceof Workspace) {
                Animator backgroundAnimator = ((Workspace) pagedView).getBackgroundAnimator(launcher, show);
                animator.playTogether(animatorSx, animatorSy, animatorTy, animatorAl, backgroundAnimator);
            } else {
                animator.playTogether(animatorSx, animatorSy, animatorTy, animatorAl);
            }
            animator.start();
            animCount = 0;

            // Finds the current effect's position in the values array; if nothing matches, i ends
            // at the array length, one past the last thumbnail.
            String name = pagedView.getEffectName();
            String[] effects = getResources().getStringArray(R.array.transition_effect_values);
            int i = 0;
            for (String eff : effects) {
                if (name.equals(eff)) {
                    break;
                }
                i++;
            }

            final int index = i;
            HorizontalScrollView scr = (HorizontalScrollView) findViewById(R.id.effect_scroll);
            // Posted so it runs after the pending layout, when thumbnails have a width. It assumes
            // equal widths: index 2 with 120px thumbnails scrolls to x = 240.
            scr.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout ln = (LinearLayout) findViewById(R.id.lin_effect);
                    int w = ln.getChildAt(0).getWidth();
                    int x = w * index;
                    scr.scrollTo(x, 0);
                }
            });

            // Picks the preview direction: on the last page go back (-1), on page 0 or 1 go
            // forward (+1), otherwise keep the previous offset. With 5 pages, page 4 gives -1 and
            // page 2 leaves offset unchanged.
            int cPage = pagedView.getCurrentPage();
            if (cPage >= (pagedView.getPageCount() - 1)) {
                offset = -1;
            } else if (cPage <= 1) {
                offset = 1;
            }

            // The first preview step comes at 1050 ms, after the 300 ms show animation has ended.
            mHandler.postDelayed(mRunnable, 1050);
        } else {
            // Pending preview steps are dropped first so no page flip happens during or after
            // hiding.
            mHandler.removeCallbacks(mRunnable);
            // Nothing is animated if the strip is not visible.
            if (getVisibility() == View.VISIBLE) {
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }

                Animator animatorSx = ObjectAnimator.ofFloat(pagedView, "scaleX", .8f, 1f);
                Animator animatorSy = ObjectAnimator.ofFloat(pagedView, "scaleY", .8f, 1f);
                Animator animatorTy = LauncherAnimUtils.ofFloat(pagedView, "translationY", 0);
                Animator animatorAl = ObjectAnimator.ofFloat(this, "alpha", 1, 0f);
                animator = LauncherAnimUtils.createAnimatorSet();
                animator.setDuration(300);
                if (pagedView instanceof Workspace) {
                    Animator backgroundAnimator = ((Workspace) pagedView).getBackgroundAnimator(launcher, show);
                    animator.playTogether(animatorSx, animatorSy, animatorTy, animatorAl, backgroundAnimator);
                } else {
                    animator.playTogether(animatorSx, animatorSy, animatorTy, animatorAl);
                }
                // After the fade-out the strip is removed from layout, the paged view's alpha is
                // restored, and a Workspace leaves overview mode.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                        pagedView.setAlpha(1f);
                        if (pagedView instanceof Workspace) {
                            ((Workspace) pagedView).exitOverviewMode(false);
                        }
                    }
                });
                animator.start();
            }
        }
    }

    // Previews the selected effect by scrolling one page away and back.
    private Runnable mRunnable = new Runnable() {
        // Each run flips one page toward offset, then negates offset, so the second run returns to
        // the start. Example: page 3 with offset 1 goes to page 4 and reschedules; the next run
        // goes back to 3, and animCount 2 stops further runs.
        public void run() {
            animCount++;
            int cPage = pagedView.getCurrentPage();
            if (pagedView instanceof Workspace) {
                if (offset > 0) {
                    pagedView.scrollRight();
                } else {
                    pagedView.scrollLeft();
                }
            } else {
                pagedView.snapToPage(cPage + offset);
            }

            offset = -offset;
            if (animCount < 2) {
                mHandler.postDelayed(this, 1050);
            }
        }
    };

    /**
     * Direction (+1 or -1) of the next preview step, shared by showEffectLayout, the click
     * listener and the runnable.
     */
    private int offset = 1;
    /**
     * Preview steps since the last reset; the runnable stops rescheduling once this reaches 2.
     */
    private int animCount = 0;
    /**
     * Bound to the main looper, so the preview runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Applies the tapped effect to the paged view and saves it as the desktop effect for a
     * Workspace or as the pager transition otherwise. The count is reset and the preview restarts
     * after 300 ms.
     */
    private OnClickListener itemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String effect = v.getTag().toString();
            if (effect != null) {
                // Removes pending steps of an earlier preview so two sequences do not overlap.
                mHandler.removeCallbacks(mRunnable);
                PagedView.setFromString(pagedView, effect);
                if (pagedView instanceof Workspace) {
                    AppSettings.get().setDesktopEffect(effect);
                } else {
                    AppSettings.get().setPagerScreenTransition(effect);
                }
                onEffectSelected();

                animCount = 0;
                int cPage = pagedView.getCurrentPage();
                if (cPage >= (pagedView.getPageCount() - 1)) {
                    offset = -1;
                } else if (cPage <= 1) {
                    offset = 1;
                }
                mHandler.postDelayed(mRunnable, 300);
            }
        }
    };

    /**
     * Re-applies the highlight: child i maps to effects[i % length], the order initEffect added
     * them in. The modulo keeps the index in range if there are more children than entries.
     */
    private void onEffectSelected() {

        LinearLayout ln = (LinearLayout) findViewById(R.id.lin_effect);
        String[] effects = getResources().getStringArray(R.array.transition_effect_values);
        int color = ThemeSettings.get().effectSelectColor();
        for (int i = 0; i < ln.getChildCount(); i++) {
            String effect = effects[i % effects.length];
            ImageView v = (ImageView) ln.getChildAt(i);

            if (effect.equals(pagedView.getEffectName())) {
                v.setSelected(true);
                v.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                v.setSelected(false);
                v.setBackgroundColor(0);
                v.clearColorFilter();
            }
        }
    }
}

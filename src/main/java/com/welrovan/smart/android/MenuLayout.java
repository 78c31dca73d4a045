/*
 * A slide-up menu panel that, when shown, fades the launcher's hotseat, search bar and page
 * indicator and hides the workspace, and reverses this when hidden. show and hide share one state
 * animation from getAnim, an isInTransition flag that both check, and a prepare, start, end
 * sequence of launcher transition callbacks. The start is held back until the workspace has been
 * measured. Every visibility change goes through setVisibility, which loads an ad into a child
 * container on VISIBLE and releases it otherwise. setup must run before show, hide or getAnim,
 * since they all read mLauncher.
 */
package com.welrovan.smart.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.wizard.CleanWizard;

public class MenuLayout extends FrameLayout {

    /**
     * Ad container found in setup; while it is null, setVisibility skips all ad handling.
     */
    FrameLayout mAdParent;
    private Launcher mLauncher;
    /**
     * The state animation last built by show or hide; a start runnable compares against it so a
     * replaced animation is never started.
     */
    private AnimatorSet mStateAnimation;
    /**
     * True from the start of an animated show or hide until that animation's end or cancel
     * listener clears it; while set, show returns at once and hide only runs its two-second check.
     */
    private boolean isInTransition = false;
    /**
     * Set only by onBackKey and cleared by its completion runnable, so repeated back presses
     * during that hide start nothing new.
     */
    private boolean isInBackTransition=false;
    /**
     * Time in milliseconds when the last hide began, read by the two-second check in hide.
     */
    private long lastBackClick=0;
    public MenuLayout(Context context) {
        super(context);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs the inflated children for findViewById; clicks on the panel itself are handed to the
     * launcher.
     */
    public void setup(Launcher launcher){

        mLauncher = launcher;

        // ad
        mAdParent = (FrameLayout) findViewById(R.id.ad_parent_menu);
        setOnClickListener(mLauncher);

    }

    /**
     * Returns true only when the panel is visible and idle. Passing a completion runnable to hide
     * means the 100 ms shortening is skipped. The runnable runs from both the end and cancel
     * listeners, so the back flag is cleared either way.
     */
    public boolean onBackKey() {

        boolean isEventUsed = false;

        if (!isInBackTransition && !isInTransition && getVisibility() == VISIBLE) {
            isInBackTransition=true;
            hide(new Runnable(){
                @Override
                public void run() {
                    isInBackTransition=false;
                    setVisibility(View.GONE);
                }
            });
            isEventUsed = true;
        }

        return isEventUsed;
    }

    public AnimatorSet getAnim(boolean show){

        AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
        View qsb = mLauncher.getQsbBar();
        View dockDivider = mLauncher.getHotseat();
        View pageIndicator = mLauncher.getWorkspace().getPageIndicator();

        // The menu fades in while the hotseat, search bar, page indicator and workspace fade out, and vice versa
        float finalAlpha2 = !show ? 0f : 1f;
        // Worked values: show=true gives startAlpha 0, finalAlpha2 1, finalAlpha 0; show=false
        // gives 1, 0, 1.
        float startAlpha = show ? 0f : 1f;
        float finalAlpha = !show ? 1f : 0f;

        // Chrome views animate toward startAlpha, so they fade to 0 when the menu shows and back
        // to 1 when it hides.
        Animator dockDivAlpha = new LauncherViewPropertyAnimator(dockDivider).
                alpha(startAlpha).withLayer();

        Animator pageIndicatorAlpha;
        dockDivAlpha.addListener(new Workspace.AlphaUpdateListener(dockDivider));
        Animator qsbHide = new LauncherViewPropertyAnimator(qsb).
                alpha(startAlpha).withLayer();
        // Uses the same condition as the anim.play guard below, so the search bar listener exists
        // exactly when its animator is played.
        if (qsb != null && AppSettings.get().getSearchBarEnable()){
            qsbHide.addListener(new Workspace.AlphaUpdateListener(qsb));
        }

        if (pageIndicator != null) {
            pageIndicatorAlpha = new LauncherViewPropertyAnimator(pageIndicator).
                    alpha(startAlpha).withLayer();
            pageIndicatorAlpha.addListener(new Workspace.AlphaUpdateListener(pageIndicator));
        } else {
            // A 0-to-0 placeholder when there is no page indicator, so the setInterpolator and
            // anim.play calls below still have an animator.
            pageIndicatorAlpha = ValueAnimator.ofFloat(0f, 0f);
        }
        Animator backChildDelayedZoom = LauncherAnimUtils.ofFloat(this, "alpha", new float[]{finalAlpha2,
                finalAlpha});

        new LauncherViewPropertyAnimator(this).
                alpha(finalAlpha2).withLayer();
        backChildDelayedZoom.addListener(new Workspace.AlphaUpdateListener(this));

        // The decelerating curve (factor 2) goes on the chrome fades when showing and on the
        // panel's own alpha animator when hiding.
        if (show){
            pageIndicatorAlpha.setInterpolator(new DecelerateInterpolator(2));
            dockDivAlpha.setInterpolator(new DecelerateInterpolator(2));
            backChildDelayedZoom.setInterpolator(null);
        }else{
            pageIndicatorAlpha.setInterpolator(null);
            dockDivAlpha.setInterpolator(null);
            backChildDelayedZoom.setInterpolator(new DecelerateInterpolator(2));
        }
        qsbHide.setInterpolator(null);

        Workspace.AlphaUpdateListener.updateVisibility(this);
        anim.play(dockDivAlpha);
        if (qsb != null && AppSettings.get().getSearchBarEnable()){
            anim.play(qsbHide);
        }

        // The workspace is not animated: it jumps to 0 as soon as a show animation is built and to
        // 1 as soon as a hide animation is built.
        mLauncher.getWorkspace().setAlpha(startAlpha);

        anim.play(pageIndicatorAlpha);

        return anim;

    }

    /**
     * Instant form of the fade used by show(false), which passes 0. It also sets the overview
     * panel, and it requires all five views to be non-null.
     */
    public void noAnimAnim(float startAlpha){
        View qsb = mLauncher.getQsbBar();
        View overviewPanel = mLauncher.getOverviewPanel();
        View dockDivider = mLauncher.getHotseat();
        View pageIndicator = mLauncher.getWorkspace().getPageIndicator();

        qsb.setAlpha(startAlpha);
        overviewPanel.setAlpha(startAlpha);
        dockDivider.setAlpha(startAlpha);
        pageIndicator.setAlpha(startAlpha);
        mLauncher.getWorkspace().setAlpha(startAlpha);

    }

    /**
     * If a transition is running, the call only forces GONE once more than 2000 ms have passed
     * since the last hide began. Example: hide began at 1000, a second call at 3500 sees 2500 >
     * 2000 and hides the panel.
     */
    public void hide(Runnable finishedRannable)
    {
        if (isInTransition) {

            // 이미 사라졌는데 마지막 터치 후 2초가 지난 시점의 처리
            if (System.currentTimeMillis()-lastBackClick>2000) {
                setVisibility(View.GONE);
            }

            return;
        }

        // When the panel is already not visible nothing happens, and finishedRannable is not run.
        if(getVisibility() == View.VISIBLE) {

            lastBackClick=System.currentTimeMillis();
            isInTransition = true;

            // Blur is switched off here and switched back on in show.
            if(mLauncher != null && mLauncher.mBlurLayout != null) {
                mLauncher.mBlurLayout.setEnableBlur(false);
            }
            // The previous animation is cancelled and dropped, so its pending start runnable no
            // longer matches mStateAnimation.
            if (mStateAnimation != null) {
                mStateAnimation.setDuration(0);
                mStateAnimation.cancel();
                mStateAnimation = null;
            }

            mStateAnimation = getAnim(false);

            // Without a completion runnable the set runs for 100 ms; with one, as from onBackKey,
            // it keeps its default duration.
            if (finishedRannable==null) {
                mStateAnimation.setDuration(100);
            }

            final AnimatorSet stateAnimation = mStateAnimation;
            // The header slides from its own position down by its full height over 200 ms, and
            // fillAfter keeps it at the bottom after the slide ends.
            final Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(200);
            animation.setFillAfter(true);

            // Only onAnimationEnd sets the panel GONE and dispatches the transition end; the
            // cancel handler clears the flag and runs the callback but leaves visibility alone.
            mStateAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.GONE);
                    isInTransition = false;
                    mLauncher.dispatchOnLauncherTransitionEnd(mLauncher.getWorkspace(), true, false);
                    if(finishedRannable!=null) {
                        finishedRannable.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isInTransition = false;
                    if(finishedRannable!=null) {
                        finishedRannable.run();
                    }
                }
            });

            // The launcher is told prepare here, start when the runnable fires, and end in the
            // listener, in that order.
            mLauncher.dispatchOnLauncherTransitionPrepare(mLauncher.getWorkspace(), true, false);
            boolean delay = false;
            // A zero measured width on the workspace or its content means it has not been laid out
            // yet, so starting waits for a layout pass.
            if (mLauncher.getWorkspace() instanceof LauncherTransitionable
                    && (mLauncher.getWorkspace().getContent().getMeasuredWidth() == 0
                    || mLauncher.getWorkspace().getMeasuredWidth() == 0)) {
                delay = true;
            }

            final Runnable startAnimRunnable = new Runnable() {
                @Override
                public void run() {
                    // Check that our animation hasn't been replaced by a state change
                    // before starting it.
                    if (mStateAnimation == stateAnimation) {
                        findViewById(R.id.settings_pane_header).startAnimation(animation);

                        mLauncher.dispatchOnLauncherTransitionStart(mLauncher.getWorkspace(), true, false);

                        // Optimization: start this animation at the start of the next frame to give
                        // the previous animation a chance to complete.
                        LauncherAnimUtils.startAnimationAfterNextDraw(mStateAnimation, MenuLayout.this);
                    }
                }
            };

            if (delay) {
                // Wait for the next layout pass so the workspace gets measured.
                final ViewTreeObserver observer = getViewTreeObserver();

                // A one-shot listener: after the first layout it starts the animation and removes
                // itself through a fresh getViewTreeObserver call, since the observer captured
                // earlier may no longer be alive.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        startAnimRunnable.run();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                startAnimRunnable.run();
            }
        }
    }

    /**
     * Reports false during a show or hide animation, even while the panel is still VISIBLE.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE && !isInTransition;
    }

    /**
     * Visibility is set first so the ad starts loading right away, and any previous animation is
     * cancelled. Without animation, noAnimAnim(0) hides the chrome and workspace at once and
     * isInTransition is never set.
     */
    public void show(boolean animated)
    {
        if (isInTransition) {
            return;
        }

        if (getVisibility() != View.VISIBLE) {

            setVisibility(View.VISIBLE);

            if (mStateAnimation != null) {
                mStateAnimation.cancel();
            }
            if(mLauncher != null && mLauncher.mBlurLayout != null) {
                mLauncher.mBlurLayout.setEnableBlur(true);
            }
            if (animated) {
                isInTransition = true;
                mStateAnimation = getAnim(true);

                final AnimatorSet stateAnimation = mStateAnimation;
                // Opposite of the hide slide: the header rises from one height below into place,
                // with no fillAfter, so it ends at its laid-out position.
                final Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
                animation.setDuration(200);

                // Unlike hide, the end listener leaves visibility as is, because the panel was
                // already made VISIBLE.
                mStateAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mLauncher.dispatchOnLauncherTransitionEnd(mLauncher.getWorkspace(), true, false);
                        isInTransition = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        isInTransition = false;
                    }
                });

                mLauncher.dispatchOnLauncherTransitionPrepare(mLauncher.getWorkspace(), true, false);
                boolean delay = false;
                if (mLauncher.getWorkspace() instanceof LauncherTransitionable
                        && (mLauncher.getWorkspace().getContent().getMeasuredWidth() == 0
                        || mLauncher.getWorkspace().getMeasuredWidth() == 0)) {
                    delay = true;
                }

                final Runnable startAnimRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Check that our animation hasn't been replaced by a state change
                        // before starting it.
                        if (mStateAnimation == stateAnimation) {
                            findViewById(R.id.settings_pane_header).startAnimation(animation);

                            mLauncher.dispatchOnLauncherTransitionStart(mLauncher.getWorkspace(), true, false);

                            // Optimization: start this animation at the start of the next frame to give
                            // the previous animation a chance to complete.
                            LauncherAnimUtils.startAnimationAfterNextDraw(mStateAnimation, MenuLayout.this);
                        }
                    }
                };

                if (delay) {
                    // Wait for the next layout pass so the workspace gets measured.
                    final ViewTreeObserver observer = getViewTreeObserver();

                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            startAnimRunnable.run();
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    startAnimRunnable.run();
                }
            } else {

                noAnimAnim(0f);
            }
        }
    }

    /**
     * Runs on every visibility change, including the repeated GONE calls from hide paths. VISIBLE
     * loads and shows an ad; any other value releases it and empties the container.
     */
    @Override
    public void setVisibility(int visibility){

        super.setVisibility(visibility);

        if (visibility == View.VISIBLE && mAdParent != null){
            CleanWizard.loadAdnShow(mLauncher, mAdParent);
        }else if (mAdParent != null){
            CleanWizard.releaseAd();
            mAdParent.removeAllViews();
        }
    }
}

/*
 * Hosts a pattern-drawing view and a title text and runs a small stage machine for two flows:
 * setting a new pattern (draw, then redraw to confirm) and unlocking against a stored hash.
 * Finished drags arrive in onPatternDetected, which picks the next stage from the current one.
 * updateStage then sets the message, enables or disables input, and may chain straight into a
 * further stage. Wrong input is shown in Wrong mode until a shared delayed runnable clears it.
 * Results go out through an optional listener, and initView must run before the other methods
 * because it looks up the child views.
 */
package com.welrovan.smart.android.screenlock.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.diy.LockPack;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.lock.pattern.LockPatternUtils;
import com.welrovan.smart.android.lock.pattern.LockPatternView;
import com.welrovan.smart.android.lock.pattern.LockPatternView.Cell;
import com.welrovan.smart.android.lock.pattern.LockPatternView.DisplayMode;
import com.welrovan.smart.android.settings.AppSettings;
import com.welrovan.smart.android.settings.LockSetting;

import java.util.ArrayList;
import java.util.List;

public class PatternLockLayout extends FrameLayout implements LockPatternView.OnPatternListener {
    /**
     * Each stage pairs the prompt string resource shown in the title with whether the pattern view
     * accepts input while that stage is current.
     */
    public enum Stage {

        /**
         * Draw a new pattern.
         */
        Draw(R.string.lock_draw_an_unlock_pattern, true),

        /**
         * Pattern too short, less than {@link PatternLockLayout#mMinPatternSize}
         */
        DrawTooShort(R.string.apmsg_connect_4_dots, true),

        /**
         * Draw pattern recorded, should confirm it.
         */
        DrawValid(R.string.lock_pattern_recorded, false),

        /**
         * Confirm draw pattern.
         */
        Confirm(R.string.lock_redraw_pattern_to_confirm, true),

        /**
         * Pattern confirm wrong
         */
        ConfirmWrong(R.string.msg_try_again, true),

        /**
         * Confirm correct.
         */
        ConfirmCorrect(R.string.lock_your_new_unlock_pattern, false),

        /**
         * Unlock draw pattern request.
         */
        Unlock(R.string.lock_draw_pattern_to_unlock, true),

        /**
         * Unlock draw pattern wrong.
         */
        UnlockWrong(R.string.msg_try_again, false),
        Wait(R.string.wait_sec, false);

        public final int messageId;
        public final boolean patternEnabled;

        private Stage(int messageId, boolean input) {
            this.messageId = messageId;
            this.patternEnabled = input;
        }
    }

    /**
     * Delay before a wrong or too-short pattern is wiped from the view, so the user sees it marked
     * wrong for two seconds.
     */
    private static final int CLEAR_PATTERN_DELAY_MILLI = 2000;
    protected TextView mMessageText;
    protected LockPatternView mPatternView;

    private int mMinPatternSize;

    private Stage mStage = Stage.Draw;
    /**
     * Copy of the first valid pattern in the set-new-pattern flow, against which the confirming
     * draw is compared.
     */
    private List<LockPatternView.Cell> mPattern;

    public static interface IOnPatternListener {
        public void onPatternSuccess(Stage stage, List<Cell> pattern);

        public void onPatternWrong(Stage stage);
    }

    private IOnPatternListener listener;

    @SuppressLint("NewApi")
    public PatternLockLayout(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressLint("NewApi")
    public PatternLockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PatternLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatternLockLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated without attaching and then added, so the views it holds can be
        // found by id in initView.
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_patternlock, this, false);
        addView(mRootView);

        initView(Stage.Draw);
    }

    public void initView(Stage stage) {
        // Minimum number of cells; also fed into the DrawTooShort message, so that prompt reads
        // with 4.
        mMinPatternSize = 4;

        mMessageText = (TextView) findViewById(R.id.pattern_lock_title);

        mPatternView = (LockPatternView) findViewById(R.id.pattern_view);

        // assign default text
        mMessageText.setText(R.string.lock_draw_pattern_to_unlock);

        // Hiding the drawn path is honoured only when unlocking; while setting a new pattern, the
        // user always sees what they draw.
        if (stage == Stage.Unlock) {
            mPatternView.setInStealthMode(LockSetting.get().isPatternHidden());
        } else {
            mPatternView.setInStealthMode(false);
        }
        // Settings are skipped in the layout editor preview.
        if (!this.isInEditMode()) {
            mPatternView.setTactileFeedbackEnabled(LockSetting.get().isVibrationEnabled());
        }
        mPatternView.setOnPatternListener(this);
        updateStage(stage);
    }

    public void loadTheme() {
        // Unlike initView, this applies the hidden-pattern setting regardless of the current
        // stage.
        mPatternView.setTactileFeedbackEnabled(LockSetting.get().isVibrationEnabled());
        mPatternView.setInStealthMode(LockSetting.get().isPatternHidden());
        LockPack lp = ThemeHelper.get().getLockPack();
        int color;
        // With no lock pack, the view and title keep their current look.
        if (lp != null) {
            /* Initialize theme */
            mPatternView.loadTheme(lp);

            /* -- Pattern title color -- */
            color = lp.getColor("pattern_title", Color.WHITE);
            mMessageText.setTextColor(color);
        }
    }

    protected void removeClearPatternRunnable() {
        mPatternView.removeCallbacks(clearPatternRunnable);
    }

    protected void postClearPatternRunnable() {
        // Removing first keeps at most one clear pending, so each post restarts the two-second
        // wait.
        removeClearPatternRunnable();
        mPatternView.postDelayed(clearPatternRunnable, CLEAR_PATTERN_DELAY_MILLI);
    }

    @Override
    public void onPatternStart() {
        // A new drag cancels any pending clear so the fresh pattern is not wiped mid-draw, and
        // drops the Wrong colouring.
        removeClearPatternRunnable();
        mPatternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {

        switch (mStage) {
            case Draw:
            case DrawTooShort: {
                // For example, a 3-cell pattern gives DrawTooShort and the user stays in the
                // drawing step, while a 4-cell one is stored and moves on to confirmation.
                if (pattern.size() < mMinPatternSize) {
                    updateStage(Stage.DrawTooShort);
                } else {
                    // The list is copied so later changes to the list passed in do not alter the
                    // stored pattern.
                    mPattern = new ArrayList<LockPatternView.Cell>(pattern);
                    updateStage(Stage.DrawValid);
                }
                break;
            }
            case Confirm:
            case ConfirmWrong: {
                // List equality compares cells in order, so the same dots drawn in a different
                // sequence count as wrong.
                if (pattern.equals(mPattern)) {
                    updateStage(Stage.ConfirmCorrect);
                } else {
                    updateStage(Stage.ConfirmWrong);
                }
                break;
            }
            case Unlock: {
                if (isPatternCorrect(pattern)) {
                    onSuccess(pattern);
                } else {
                    mMessageText.setText(R.string.msg_try_again);
                    mPatternView.setDisplayMode(DisplayMode.Wrong);
                    postClearPatternRunnable();
                    updateStage(Stage.UnlockWrong);
                    // Only attempts of at least four cells are reported, so a stray short touch is
                    // marked wrong on screen without counting as a failed unlock.
                    if (pattern.size() >= mMinPatternSize) {
                        if (listener != null)
                            listener.onPatternWrong(Stage.Unlock);
                    }
                }
            }
            default:
                break;
        }

    }

    @Override
    public void onPatternCleared() {
        removeClearPatternRunnable();
    }

    protected boolean isStealthModeEnabled() {
        return false;
    }

    protected boolean isPatternCorrect(List<Cell> pattern) {
        String strPattern = LockPatternUtils.patternToSha1(pattern);
        return strPattern.equals(AppSettings.get().getRecoveryPattern());
    }

    protected void onSuccess(List<Cell> pattern) {
        if (listener != null)
            listener.onPatternSuccess(mStage, pattern);
    }

    protected void onWrongPattern() {
        if (listener != null)
            listener.onPatternWrong(mStage);
    }

    protected void onCancel() {

    }

    protected void onForgotPassword() {

    }

    public void setMessage(String message) {
        mMessageText.setText(message);
    }

    public void updateStage(Stage newStage) {
        Stage pre = mStage;
        mStage = newStage;
        // Only this message takes a format argument, the minimum cell count.
        if (mStage == Stage.DrawTooShort) {
            mMessageText.setText(getContext().getString(mStage.messageId, mMinPatternSize));
        } else
            mMessageText.setText(mStage.messageId);
        // The input flag is applied before the chaining below, so the final stage of a chain
        // decides it.
        mPatternView.setInputEnabled(mStage.patternEnabled);

        switch (mStage) {
            case Draw:
                mPatternView.clearPattern();
                break;
            case DrawTooShort:
                mPatternView.setDisplayMode(DisplayMode.Wrong);
                postClearPatternRunnable();
                break;
            case DrawValid:
                // DrawValid is only passed through: the user goes straight to the confirm prompt
                // with the view cleared.
                updateStage(Stage.Confirm);
                break;
            case Confirm:
                mPatternView.clearPattern();
                break;
            case ConfirmWrong:
                mPatternView.setDisplayMode(DisplayMode.Wrong);
                postClearPatternRunnable();
                // A failed confirmation restarts the whole flow, and the stored mPattern will be
                // replaced by the next valid draw. The nested call sets mStage to Draw, so the
                // listener below receives Draw.
                updateStage(Stage.Draw); // should to redraw pattern
                if (listener != null)
                    listener.onPatternWrong(mStage);
                break;
            case ConfirmCorrect:
                if (listener != null)
                    listener.onPatternSuccess(mStage, mPattern);
                break;
            case UnlockWrong:
                // The stage returns to Unlock with input enabled. Wrong mode is set after the
                // nested call so the drawn pattern stays red until the delayed clear runs.
                updateStage(Stage.Unlock);
                postClearPatternRunnable();
                mPatternView.setDisplayMode(DisplayMode.Wrong);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by every wrong and too-short path: clears the cells and restores the normal display
     * mode.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            mPatternView.clearPattern();
            mPatternView.setDisplayMode(DisplayMode.Correct);
        }
    };

    public void setIOnPatternListener(IOnPatternListener l) {
        this.listener = l;
    }

    public void setViewPager(ViewPager pager) {
        mPatternView.setViewPager(pager);
    }

    /**
     * This overrides the stage's input flag only until the next updateStage call sets it again.
     */
    public void setEnable(boolean b) {
        mPatternView.setInputEnabled(b);
    }
}

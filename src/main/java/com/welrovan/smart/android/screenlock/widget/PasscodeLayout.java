/*
 * Builds twelve TextView keys and places them in a grid: each cell is a third of the width and a
 * quarter of the height, filled row by row in the order the keys were added. A tap adds a digit to
 * a shared StringBuilder, removes the last digit, or cancels, and each change is reported to the
 * listener. The listener also sets the length limit and can refuse taps. pause clears the buffer
 * and ignores taps until resume; reLoad rebuilds the keys and clears the buffer without notifying.
 */
package com.welrovan.smart.android.screenlock.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.smart.android.diy.LockPack;
import com.welrovan.smart.android.diy.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The number pad: digits in a 3 by 4 grid, with a cancel key and a delete key in the last row.
 * The digits can be put in a random order, so that nobody learns a passcode from where the
 * fingers go.
 */
public class PasscodeLayout extends ViewGroup implements View.OnClickListener {
    /**
     * Implemented by the pad's owner; onClick asks getMaxInputLimit and isButtonEnable on every
     * tap, so both may change between taps.
     */
    public interface IOnPadButtonClickListener {
        /** The digits typed so far. */
        void onPadInput(String password);

        void onCancel();

        int getMaxInputLimit();

        boolean isButtonEnable();
    }

    /**
     * Keys are told apart by their tag, which is the same string as their label, so onClick
     * compares tags with these two constants and treats any other tag as a digit.
     */
    private static final String CANCEL = "Cancel";
    private static final String DELETE = "\u232B";
    /**
     * Digits typed since the last clear; it is emptied by reset, pause, cancel, and after a report
     * that reaches the limit.
     */
    private final StringBuilder input = new StringBuilder();
    private IOnPadButtonClickListener listener;
    /**
     * While true, onClick drops every tap.
     */
    private boolean paused;

    public PasscodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the keys in order straight away, so the pad has children before its first
        // measure.
        reLoad(false);
    }

    public void setPadButtonListener(IOnPadButtonClickListener listener) {
        this.listener = listener;
    }

    /** Lays the keys out again, the digits in order or shuffled, in the lock theme's colour. */
    public void reLoad(boolean isRandom) {
        removeAllViews();
        // The order of keys matters, because onLayout puts child i at column i % 3, row i / 3. The
        // first nine digits fill three rows, and the last row is cancel, the tenth digit, then
        // delete; unshuffled, the tenth digit is 0.
        List<String> digits = new ArrayList<>();
        for (int i = 1; i <= 9; i++) digits.add(String.valueOf(i));
        digits.add("0");
        if (isRandom) Collections.shuffle(digits);
        List<String> keys = new ArrayList<>(digits.subList(0, 9));
        keys.add(CANCEL);
        keys.add(digits.get(9));
        keys.add(DELETE);
        // In the layout editor the theme helper is skipped and the text falls back to white, as it
        // does when there is no pack or no colour.
        LockPack pack = isInEditMode() ? null : ThemeHelper.get().getLockPack();
        int color = pack == null ? Color.WHITE : pack.getColor("passcode_text", Color.WHITE);
        for (String key : keys) {
            TextView button = new TextView(getContext());
            button.setText(key);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(color);
            // Single-character labels (the digits and the delete sign) get 28sp; only the longer
            // cancel label gets 16sp.
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 28 : 16);
            button.setTag(key);
            button.setOnClickListener(this);
            addView(button);
        }
        // Keys may have moved, so any partial entry is dropped.
        reset(false);
    }

    /** Clears what was typed. */
    public void reset(boolean notify) {
        input.setLength(0);
        // Notifying sends an empty string, so the listener can clear its display.
        if (notify && listener != null) listener.onPadInput("");
    }

    public void pause() {
        paused = true;
        reset(false);
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children are switched along with the group, so a disabled pad's keys stop taking clicks.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (listener == null || paused || !listener.isButtonEnable()) return;
        String key = (String) v.getTag();
        if (CANCEL.equals(key)) {
            input.setLength(0);
            listener.onCancel();
            return;
        }
        if (DELETE.equals(key)) {
            // Deleting from an empty buffer still reports the empty string.
            if (input.length() > 0) input.setLength(input.length() - 1);
        } else if (input.length() < listener.getMaxInputLimit()) {
            input.append(key);
        } else {
            // At the limit a further digit is dropped with no report.
            return;
        }
        listener.onPadInput(input.toString());
        // With a limit of 4, the fourth digit reports "1234" and then the buffer empties, so the
        // fifth tap starts a new entry.
        if (input.length() >= listener.getMaxInputLimit()) input.setLength(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an unbounded height the pad takes a 3:4 shape: 300 wide gives 400 high, so the
        // cells are 100 by 100.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) height = width * 4 / 3;
        int cellWidth = MeasureSpec.makeMeasureSpec(width / 3, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / 4, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(cellWidth, cellHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer division can leave a few pixels unused at the right or bottom edge.
        int cellWidth = (r - l) / 3, cellHeight = (b - t) / 4;
        for (int i = 0; i < getChildCount(); i++) {
            int x = (i % 3) * cellWidth, y = (i / 3) * cellHeight;
            getChildAt(i).layout(x, y, x + cellWidth, y + cellHeight);
        }
    }
}

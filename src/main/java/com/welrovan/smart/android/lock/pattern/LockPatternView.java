/*
 * Tracks one stroke over a square 3 by 3 grid sized from the view's smaller padded side. Each dot
 * the finger comes near, and any middle dot it jumps over, joins an ordered pattern list and a
 * selected matrix, and the two are changed together. The listener hears the start, each added dot
 * as an unmodifiable copy, and at lift either a copy of the full pattern or that it was cleared.
 * onDraw joins the dots with lines and, while drawing, adds a trailing segment to the finger,
 * coloured by the display mode. Stealth mode hides the lines and highlights. Each new stroke
 * clears the previous pattern.
 */
package com.welrovan.smart.android.lock.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.smart.android.diy.LockPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A 3 by 3 grid of dots that the user joins with one stroke to draw a pattern. A dot passed over
 * between two joined dots is joined too.
 */
public class LockPatternView extends View {
    /** A dot of the grid; there is one instance per dot, so cells compare by identity. */
    public static final class Cell {
        /**
         * The nine cells are made once and of() only hands out these, so equals, which is not
         * overridden, agrees with ==.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) CELLS[r][c] = new Cell(r, c);
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /** How the drawn pattern is shown: as being drawn or right, or as wrong. */
    public enum DisplayMode {
        /**
         * Correct is also the mode while drawing; clearPattern returns to it.
         */
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors pattern for quick membership checks; only addSingle and clearPattern change either
     * one.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean stealthMode;
    private boolean tactileFeedback;
    private boolean inProgress;
    /**
     * The last touch point, where the trailing segment ends while a stroke is in progress.
     */
    private float lastX, lastY;
    private ViewPager viewPager;
    private int colorNormal = 0xFFFFFFFF;
    private int colorCorrect = 0xFF4CAF50;
    private int colorWrong = 0xFFF44336;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** In stealth mode the stroke is not drawn, so nobody sees the pattern over the user's shoulder. */
    public void setInStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** While a pattern is being drawn, the pager around the view does not take the stroke. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    /** Takes the dot and stroke colours from the theme's lock pack. */
    public void loadTheme(LockPack pack) {
        colorNormal = pack.getColor("pattern_normal", colorNormal);
        colorCorrect = pack.getColor("pattern_correct", colorCorrect);
        colorWrong = pack.getColor("pattern_wrong", colorWrong);
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) Arrays.fill(row, false);
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellSize() {
        // The grid is a square of three cells fitting the smaller padded side; e.g. 600 by 900 of
        // content gives cells of 200.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    /** The dot under the point, within a third of a cell of its centre; null for none. */
    private Cell hit(float x, float y) {
        float size = cellSize();
        if (size <= 0) return null;
        // The cast truncates toward zero, so a point half a cell left of the padding maps to
        // column 0. The distance test below still rejects it, being a whole cell from that centre.
        int column = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) return null;
        float dx = x - centerX(column), dy = y - centerY(row);
        // The hit radius is a third of a cell; with cells of 200, a touch must be within about
        // 66.7 px of a centre, so the gaps between dots hit nothing.
        return dx * dx + dy * dy <= (size / 3) * (size / 3) ? Cell.of(row, column) : null;
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // The parity checks keep only moves of 0 or 2 in each direction, such as (0,0) to
            // (2,2), (0,0) to (0,2) or (2,0) to (0,0), which pass over a middle dot. From (0,0) to
            // (2,2), (1,1) is added first. A move like (0,0) to (1,2) has no middle and joins
            // directly.
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1 && (dr % 2 == 0) && (dc % 2 == 0)) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                // A middle dot already joined is not added twice, so a stroke may cross it again.
                if (!selected[middle.row][middle.column]) addSingle(middle);
            }
        }
        addSingle(cell);
    }

    private void addSingle(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(20);
        }
        // The listener gets a snapshot, so later dots do not change the list it holds.
        if (listener != null) listener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(pattern)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new stroke starts from an empty pattern in Correct mode.
                clearPattern();
                if (viewPager != null) viewPager.requestDisallowInterceptTouchEvent(true);
                // Both the given pager and the parent chain are asked not to intercept, so a
                // scrolling container does not take the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                inProgress = true;
                if (listener != null) listener.onPatternStart();
                Cell first = hit(x, y);
                if (first != null) addCell(first);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves and ups without an accepted down are not consumed.
                if (!inProgress) return false;
                Cell cell = hit(x, y);
                // Dots already selected are skipped, so each dot appears in the pattern once at
                // most.
                if (cell != null && !selected[cell.row][cell.column]) addCell(cell);
                break;
            case MotionEvent.ACTION_UP:
                if (!inProgress) return false;
                inProgress = false;
                if (viewPager != null) viewPager.requestDisallowInterceptTouchEvent(false);
                // A stroke that reached no dot reports cleared instead of detected.
                if (pattern.isEmpty()) {
                    if (listener != null) listener.onPatternCleared();
                } else if (listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke drops its dots and reports cleared, so the listener never
                // gets a partial pattern.
                inProgress = false;
                clearPattern();
                if (listener != null) listener.onPatternCleared();
                break;
            default:
                break;
        }
        // Stored on every handled event, including the up, though onDraw uses them only while
        // inProgress.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int stroke = displayMode == DisplayMode.Wrong ? colorWrong : colorCorrect;
        if (!stealthMode && !pattern.isEmpty()) {
            linePaint.setColor(stroke);
            // Lines are a twelfth of a cell wide; selected dots are drawn at radius size/8, others
            // at size/12.
            linePaint.setStrokeWidth(size / 12);
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1), b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
            }
            if (inProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), lastX, lastY, linePaint);
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // In stealth mode selected dots look like unselected ones, so neither the lines
                // nor the dots show the pattern.
                boolean on = selected[r][c] && !stealthMode;
                dotPaint.setColor(on ? stroke : colorNormal);
                canvas.drawCircle(centerX(c), centerY(r), on ? size / 8 : size / 12, dotPaint);
            }
        }
    }
}

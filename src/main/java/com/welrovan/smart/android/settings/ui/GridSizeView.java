/*
 * Draws a grid preview. setMetrics stores the row and column counts and asks for a redraw, and
 * onDraw splits the view's current size into equal cells with thin lines between them.
 */
package com.welrovan.smart.android.settings.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The grid's preview: lines that cut the view into rows by columns.
 */
public class GridSizeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rows = 1;
    private int columns = 1;

    public GridSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xAAFFFFFF);
        // Sets the line width to one dp, so the lines look equally thin on any screen density.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setMetrics(int rows, int columns) {
        // Counts below 1 are raised to 1, so onDraw never divides by zero; a count of 1 draws no
        // lines on that axis.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Only inner lines are drawn. For 4 columns on a 400-px wide view they fall at 100, 200
        // and 300; the float maths keeps them evenly spaced when the width does not divide
        // exactly.
        for (int c = 1; c < columns; c++) canvas.drawLine(w * c / columns, 0, w * c / columns, h, paint);
        for (int r = 1; r < rows; r++) canvas.drawLine(0, h * r / rows, w, h * r / rows, paint);
    }
}

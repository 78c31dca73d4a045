/*
 * Splits its own size into mColumns by mRows equal cells, measures each child to exactly its span
 * of cells, and places it at its cell's top-left corner. Children must carry
 * CellLayout.LayoutParams, since both passes cast to it.
 */
package com.welrovan.smart.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the home screen or the app drawer: a grid of equal cells, each child in the cells
 * that its LayoutParams give.
 */
public class CellLayout extends ViewGroup {
    public static class LayoutParams extends ViewGroup.LayoutParams {
        final int cellX, cellY, spanX, spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }

    private final int mColumns;
    private final int mRows;

    public CellLayout(Context context, int columns, int rows) {
        super(context);
        // At least one column and one row, so the divisions in measure and layout never divide by
        // zero.
        mColumns = Math.max(1, columns);
        mRows = Math.max(1, rows);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division leaves the remainder empty: 1080px over 5 columns gives 216px cells,
        // while 1000px over 3 gives 333px cells and an unused pixel at the right.
        int cellWidth = width / mColumns, cellHeight = height / mRows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * lp.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * lp.spanY, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / mColumns, cellHeight = (b - t) / mRows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Cells count from the top-left; a child at cellX 2, cellY 1 with 216px by 300px cells
            // starts at (432, 300).
            int x = lp.cellX * cellWidth, y = lp.cellY * cellHeight;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}

/*
 * Arranges children in rows. onMeasure and onLayout both call lines() with the same inner width,
 * so the rows that are measured are the rows that are laid out. Children are packed in their
 * current order, and a row breaks when the next child with its margins would overflow. Rows past
 * maxLines are dropped, and their children are set GONE during layout. relayoutToCompressAndAlign
 * reorders the children widest first, and specifyLines sets the row limit and asks for a new
 * layout. Children must carry MarginLayoutParams, which the generate and check overrides enforce.
 */
package com.welrovan.smart.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays its children out left to right in lines, starting a new line where one is full, up to a
 * number of lines; each line is centred.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Unlimited by default, so every child is shown until specifyLines lowers it.
     */
    private int maxLines = Integer.MAX_VALUE;
    private final int lineSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap between rows, 8 dp rounded to pixels; at density 2.75, for example, it is 22 px.
        lineSpacing = Math.round(8 * getResources().getDisplayMetrics().density);
    }

    /** Shows at most this many lines; the children that do not fit are not shown. */
    public void specifyLines(int lines) {
        maxLines = lines;
        requestLayout();
    }

    /**
     * Puts the children in order of width, widest first, so that the lines fill up with fewer gaps
     * and more of them fit in the lines allowed.
     */
    public void relayoutToCompressAndAlign() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) children.add(getChildAt(i));
        // Measured unconstrained so that each child reports its natural width for sorting; the
        // layout's own measure pass measures it again later.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View child : children) measureChild(child, widthSpec, widthSpec);
        Collections.sort(children, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                // Descending order: widths 50, 120 and 80 become 120, 80 and 50.
                return b.getMeasuredWidth() - a.getMeasuredWidth();
            }
        });
        // Re-adding the children in sorted order changes the child order that lines() reads, and
        // each addView asks for a new layout.
        removeAllViews();
        for (View child : children) addView(child, child.getLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** The children of each line, as far as the lines allowed go. */
    private List<List<View>> lines(int width) {
        List<List<View>> lines = new ArrayList<>();
        List<View> line = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // A child that alone exceeds the width still starts a line, because the break needs a
            // non-empty line. With width 300 and children 120, 100 and 90 wide, the lines are
            // [120, 100] and [90].
            if (!line.isEmpty() && used + childWidth > width) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            line.add(child);
            used += childWidth;
        }
        if (!line.isEmpty()) lines.add(line);
        // With maxLines 1, the example above keeps only [120, 100].
        return lines.size() > maxLines ? lines.subList(0, maxLines) : lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        measureChildrenWithMargins(widthMeasureSpec, heightMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();
        List<List<View>> lines = lines(width);
        for (List<View> line : lines) height += lineHeight(line) + lineSpacing;
        if (!lines.isEmpty()) height -= lineSpacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void measureChildrenWithMargins(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    private static int lineHeight(List<View> line) {
        int height = 0;
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        // Every child is hidden first and only the ones placed below are shown again, which hides
        // the children cut off by maxLines.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(GONE);
        int y = getPaddingTop();
        for (List<View> line : lines(width)) {
            int lineWidth = 0;
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                lineWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Centres the line: with width 300 and a 220-wide line it starts 40 in, and a line
            // wider than the space starts at the left padding.
            int x = getPaddingLeft() + Math.max(0, (width - lineWidth) / 2);
            for (View child : line) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.setVisibility(VISIBLE);
                x += lp.leftMargin;
                child.layout(x, y + lp.topMargin, x + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + lp.rightMargin;
            }
            y += lineHeight(line) + lineSpacing;
        }
    }
}

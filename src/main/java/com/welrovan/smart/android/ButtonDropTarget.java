/*
 * A base drop target for the DragController. It reports the view's screen area and is enabled only
 * while mActive is set; by default it turns every drop down and ignores the drag callbacks.
 */
package com.welrovan.smart.android;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A drop target shown as a labelled icon, active only while it can take the dragged item.
 */
public class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {
    protected Launcher mLauncher;
    /**
     * While false, DragController.findTarget skips this target, so it gets no enter, exit or drop.
     */
    protected boolean mActive;
    protected int mHoverColor;
    protected final int mTransitionDuration;

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The platform's short animation time in ms, kept for transitions.
        mTransitionDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /** The icon: the first compound drawable that is set. */
    protected Drawable getCurrentDrawable() {
        // getCompoundDrawables orders left, top, right, bottom, so a left icon wins over a top
        // one.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) return drawable;
        }
        return null;
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return false;
    }

    @Override
    public void getHitRectOnScreen(Rect outRect) {
        // Screen coordinates match the raw event positions that DragController tests with
        // Rect.contains.
        int[] location = new int[2];
        getLocationOnScreen(location);
        outRect.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    @Override
    public void onDragEnd() {
    }
}

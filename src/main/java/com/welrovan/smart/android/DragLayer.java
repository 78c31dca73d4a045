package com.welrovan.smart.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layer that holds the home screen's parts; while an item is dragged, it takes the touches
 * and hands them to the drag controller.
 */
public class DragLayer extends FrameLayout {
    private DragController mDragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag every touch is taken from the children, so the controller sees every move
        // up to the release.
        return (mDragController != null && mDragController.isDragging()) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the controller declines and FrameLayout handles the touch.
        return (mDragController != null && mDragController.onTouchEvent(ev)) || super.onTouchEvent(ev);
    }
}

/*
 * Holds the state of a single drag. startDrag records a DragObject, tells each DragListener,
 * floats a copy of the view in the drag layer and hides the original. Each later touch reaches
 * moveTo through onTouchEvent, which moves the copy and sends enter and exit as the finger crosses
 * targets. Lifting the finger calls drop, while a cancel goes straight to endDrag, which clears
 * the state, shows the view again, reports to the DragSource and then tells the listeners.
 */
package com.welrovan.smart.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Moves a picture of the dragged item under the finger, tells the drop targets when it enters and
 * leaves them, and offers the item to the one it is let go over.
 */
public class DragController {
    /** Told when a drag starts and ends. */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    public static final int DRAG_ACTION_MOVE = 0;

    private final ViewGroup mDragLayer;
    /**
     * Searched in the order added; the first enabled target that contains the point wins.
     */
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    /**
     * Non-null exactly while a drag runs; isDragging and onTouchEvent test it.
     */
    private DropTarget.DragObject mDragObject;
    private DropTarget mLastTarget;
    private ImageView mDragView;
    private View mSourceView;
    /**
     * The finger's distance from the dragged view's top-left, so the copy keeps the grip the drag
     * started with.
     */
    private int mOffsetX, mOffsetY;

    public DragController(ViewGroup dragLayer) {
        mDragLayer = dragLayer;
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void addDragListener(DragListener listener) {
        mListeners.add(listener);
    }

    public boolean isDragging() {
        return mDragObject != null;
    }

    /** Starts dragging the view, which stands for info, with the finger at (x, y) on the screen. */
    public void startDrag(View view, Object info, DragSource source, int x, int y) {
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragInfo = info;
        mDragObject.dragSource = source;
        mSourceView = view;
        // A copy of the list is walked, so a listener may add or remove listeners while it is
        // being told.
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(source, info, DRAG_ACTION_MOVE);
        }
        // A view not yet laid out has no size to draw; the drag then runs without a floating
        // picture, with only the hit tests.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(picture));
            mDragView = new ImageView(view.getContext());
            mDragView.setImageBitmap(picture);
            mDragView.setAlpha(0.8f);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            mOffsetX = x - location[0];
            mOffsetY = y - location[1];
            mDragLayer.addView(mDragView, new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        }
        // Hidden rather than removed; endDrag makes it visible again whether or not the drop was
        // taken.
        view.setVisibility(View.INVISIBLE);
        moveTo(x, y);
    }

    /** Follows the finger; returns whether a drag took the event. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragObject == null) return false;
        int x = (int) ev.getRawX(), y = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(x, y);
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(null, false);
                break;
            default:
                break;
        }
        // Every event is taken during a drag, including ones not handled, so nothing beneath
        // reacts to it.
        return true;
    }

    private void moveTo(int x, int y) {
        mDragObject.x = x;
        mDragObject.y = y;
        if (mDragView != null) {
            int[] layer = new int[2];
            mDragLayer.getLocationOnScreen(layer);
            // Translation is relative to the drag layer, so the layer's screen position is
            // subtracted: a finger at 500 with offset 40 and the layer at 0 puts the copy at 460.
            mDragView.setTranslationX(x - mOffsetX - layer[0]);
            mDragView.setTranslationY(y - mOffsetY - layer[1]);
        }
        DropTarget target = findTarget(x, y);
        if (target != mLastTarget) {
            if (mLastTarget != null) mLastTarget.onDragExit(mDragObject);
            if (target != null) target.onDragEnter(mDragObject);
            mLastTarget = target;
        }
    }

    private DropTarget findTarget(int x, int y) {
        Rect rect = new Rect();
        for (DropTarget target : mDropTargets) {
            if (!target.isDropEnabled()) continue;
            target.getHitRectOnScreen(rect);
            if (rect.contains(x, y)) return target;
        }
        return null;
    }

    private void drop() {
        DropTarget target = findTarget(mDragObject.x, mDragObject.y);
        mDragObject.dragComplete = true;
        boolean accepted = false;
        if (target != null) {
            // The target gets its exit before acceptDrop, so it leaves its hover state whether or
            // not it takes the item.
            target.onDragExit(mDragObject);
            accepted = target.acceptDrop(mDragObject);
        }
        endDrag(target, accepted);
    }

    private void endDrag(DropTarget target, boolean success) {
        DropTarget.DragObject dragObject = mDragObject;
        // State is cleared before the callbacks, so a source or listener sees no drag running and
        // may start a new one.
        mDragObject = null;
        mLastTarget = null;
        if (mDragView != null) {
            mDragLayer.removeView(mDragView);
            mDragView = null;
        }
        if (mSourceView != null) mSourceView.setVisibility(View.VISIBLE);
        mSourceView = null;
        // Targets that are not Views reach the source as null.
        dragObject.dragSource.onDropCompleted(target instanceof View ? (View) target : null, dragObject, success);
        for (DragListener listener : new ArrayList<>(mListeners)) listener.onDragEnd();
    }
}

package com.welrovan.smart.android;

import android.graphics.Rect;

/**
 * Something an item can be dropped on.
 */
public interface DropTarget {
    /** A drag in progress: what is dragged, from where, and where the finger is. */
    class DragObject {
        /**
         * x and y are raw screen coordinates, the same frame as getHitRectOnScreen.
         */
        public int x;
        public int y;
        public Object dragInfo;
        public DragSource dragSource;
        /** Set once the item was let go. */
        public boolean dragComplete;
        /** Whether the dragged view is cleared only after the drop's animation. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    /**
     * A target that returns false is never hit, so it gets no enter, exit or drop.
     */
    boolean isDropEnabled();

    void onDragEnter(DragObject d);

    void onDragExit(DragObject d);

    /** Whether the target takes the item; it acts on it when it does. */
    boolean acceptDrop(DragObject d);

    /** The target's area on the screen. */
    void getHitRectOnScreen(Rect outRect);
}

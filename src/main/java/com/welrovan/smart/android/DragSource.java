package com.welrovan.smart.android;

import android.view.View;

/**
 * Where a drag starts from.
 */
public interface DragSource {
    /** The drag ended over target (null for none); success says whether the target took the item. */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success);
}

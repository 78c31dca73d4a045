package com.welrovan.smart.android;

import android.content.ComponentName;

/**
 * An item being added from outside the workspace, known by its component.
 */
public class PendingAddItemInfo extends ItemInfo {
    /**
     * The component the item is added for.
     */
    public ComponentName componentName;
}

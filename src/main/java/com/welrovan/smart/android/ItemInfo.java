package com.welrovan.smart.android;

/**
 * Something the launcher shows: an app, a shortcut to one, or a widget.
 */
public class ItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_CUSTOM_APPWIDGET = 5;

    /**
     * One of the ITEM_TYPE_ values above.
     */
    public int itemType;
    public CharSequence title;
    /** The workspace page the item stands on, or -1. */
    public long screenId = -1;
}

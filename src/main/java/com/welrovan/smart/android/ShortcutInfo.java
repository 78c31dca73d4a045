/*
 * Builds a workspace item typed as a shortcut from an app's title, launch intent and icon.
 */
package com.welrovan.smart.android;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app placed on the workspace or hotseat.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public Bitmap iconBitmap;

    public ShortcutInfo(AppInfo info) {
        itemType = ITEM_TYPE_SHORTCUT;
        title = info.title;
        // A new Intent, so later changes to it leave the app's own intent alone.
        intent = new Intent(info.intent);
        iconBitmap = info.iconBitmap;
    }
}

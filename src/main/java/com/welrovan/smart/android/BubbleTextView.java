/*
 * A single-line, white, 12sp label under a top compound drawable. applyFromShortcutInfo fills the
 * icon, text, description and tag from a ShortcutInfo, and the label is remembered so that
 * setTextVisibility can blank it and restore it.
 */
package com.welrovan.smart.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An app icon on the workspace or hotseat: the icon above its label, tagged with its ShortcutInfo.
 */
public class BubbleTextView extends TextView {
    private static final int SHADOW_COLOR = 0x99000000;
    private CharSequence mLabel;
    private boolean mTextVisible = true;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.WHITE);
    }

    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        int size = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx;
        BitmapDrawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        // setCompoundDrawables draws at the drawable's own bounds, so the bounds must be set here;
        // each side equals the device profile's iconSizePx.
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        mLabel = info.title;
        // A label hidden earlier stays hidden when a new shortcut is applied.
        setText(mTextVisible ? mLabel : "");
        setContentDescription(info.title);
        setTag(info);
    }

    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        setText(visible ? mLabel : "");
    }

    public void setShadowsEnabled(boolean enabled) {
        // A radius of 0 turns the shadow off; enabled gives a 4px blur shifted 2px down.
        setShadowLayer(enabled ? 4f : 0f, 0f, enabled ? 2f : 0f, enabled ? SHADOW_COLOR : Color.TRANSPARENT);
    }
}

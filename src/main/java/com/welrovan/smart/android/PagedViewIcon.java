package com.welrovan.smart.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An app icon in the app drawer: the icon above its label, tagged with its AppInfo.
 */
public class PagedViewIcon extends TextView {
    /** Called when an icon's pressed state changes. */
    public interface PressedCallback {
        void iconPressed(PagedViewIcon icon);
    }

    /**
     * Translucent black for the label's shadow.
     */
    private static final int SHADOW_COLOR = 0x99000000;
    private CharSequence mLabel;
    private boolean mTextVisible = true;
    private Drawable mIcon;
    private int mIconSize;

    public PagedViewIcon(Context context) {
        this(context, null);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.WHITE);
    }

    public void applyFromApplicationInfo(AppInfo info, boolean scaleUp, PressedCallback callback) {
        applyIcon(info.title, new BitmapDrawable(getResources(), info.iconBitmap));
        setTag(info);
    }

    /** Shows a label and drawable that stand for no installed app, as the settings' previews do. */
    public void applyDirect(String label, int drawableRes) {
        applyIcon(label, getResources().getDrawable(drawableRes));
    }

    /** Redraws the icon at the given percentage of the normal icon size. */
    public void onUpdatePreview(int percent) {
        if (mIcon != null) {
            // A percentage of the 48 dp base size. For example, 96 px at 75 percent gives 72 px.
            // Integer division rounds down.
            int size = mIconSize * percent / 100;
            mIcon.setBounds(0, 0, size, size);
            // Setting the drawable again makes the view lay itself out with the new bounds.
            setCompoundDrawables(null, mIcon, null, null);
        }
    }

    private void applyIcon(CharSequence label, Drawable icon) {
        mLabel = label;
        mIcon = icon;
        float density = getResources().getDisplayMetrics().density;
        // mIconSize is only the base for previews. The bounds shown here come from the device
        // profile instead.
        mIconSize = Math.round(48 * density);
        int size = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx;
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        // Hiding uses empty text and keeps mLabel, so the label can be shown again. The content
        // description keeps the label either way.
        setText(mTextVisible ? mLabel : "");
        setContentDescription(label);
    }

    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        setText(visible ? mLabel : "");
    }

    public void setShadowsEnabled(boolean enabled) {
        // A zero radius removes the shadow.
        setShadowLayer(enabled ? 4f : 0f, 0f, enabled ? 2f : 0f, enabled ? SHADOW_COLOR : Color.TRANSPARENT);
    }
}

/*
 * ImageView whose measured width follows its height, so the desktop preview keeps a tall,
 * screen-like shape.
 */
package com.welrovan.smart.android.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DesktopImageView extends ImageView {
    public DesktopImageView(Context context) {
        super(context);
    }

    public DesktopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DesktopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is derived from the height to keep a screen-like aspect ratio
        super.onMeasure((int)(heightMeasureSpec/1.77f), heightMeasureSpec);
        // The final width is the measured height divided by 1.77, so a height of 885px gives a
        // width of 500px.
        int width = (int)(getMeasuredHeight()/1.77f);
        setMeasuredDimension(width,getMeasuredHeight());
    }
}

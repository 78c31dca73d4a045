package com.welrovan.smart.android.search.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A glow at the bottom of the result list that grows as the list is pulled past its end.
 */
public class BottomPullEffectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pull;

    public BottomPullEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black at alpha 0x40, which is 64 of 255.
        paint.setColor(0x40000000);
    }

    /** How far the list is pulled, from 0 (not at all) to 1. */
    public void setPull(float pull) {
        // Clamped, so a caller may pass a raw ratio such as 1.3 and get 1.
        this.pull = Math.max(0f, Math.min(1f, pull));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pull <= 0) return;
        float height = getHeight() * pull;
        // The oval is centred on the bottom edge, so only its upper half shows: at a pull of 0.5
        // on a 200px view it rises 100px.
        canvas.drawOval(0, getHeight() - height, getWidth(), getHeight() + height, paint);
    }
}

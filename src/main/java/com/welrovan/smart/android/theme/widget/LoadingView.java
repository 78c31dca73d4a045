/*
 * Draws a 270-degree arc whose start angle follows the uptime clock, one full turn per second.
 * Each drawn frame schedules the next for as long as the view is shown.
 */
package com.welrovan.smart.android.theme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc that shows that something is loading.
 */
public class LoadingView extends View {
    private static final long TURN_TIME = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF2196F3);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, and the arc's bounds are inset by it.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The remainder of 1000 ms sets the angle: at 250 ms it is 90 degrees.
        float angle = 360f * (SystemClock.uptimeMillis() % TURN_TIME) / TURN_TIME;
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Redrawing stops once the view is not shown, until something invalidates it again.
        if (isShown()) postInvalidateOnAnimation();
    }
}

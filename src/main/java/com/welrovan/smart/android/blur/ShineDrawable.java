/*
 * Draws the wrapped icon and, while indeterminate, moves a band drawn with the shine drawable
 * across the icon's bounds. The band crosses once every SWEEP_TIME. The drawable schedules itself
 * as a Runnable about every frame through the Drawable callback. Each run only invalidates, and
 * draw recomputes the band's place from the uptime elapsed since start. Bounds, alpha and color
 * filter are passed to the icon alone.
 */
package com.welrovan.smart.android.blur;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An icon with a shine that sweeps across it, again and again while indeterminate.
 */
public class ShineDrawable extends Drawable implements Runnable {
    private static final long SWEEP_TIME = 1200;
    private static final long FRAME_TIME = 16;
    private final Drawable icon;
    private final Drawable shine;
    private boolean indeterminate;
    /**
     * Uptime when the current sweep began; draw measures each frame's progress from it.
     */
    private long start;

    public ShineDrawable(Drawable icon, Drawable shine) {
        this.icon = icon;
        this.shine = shine;
        if (icon != null) setBounds(icon.getBounds());
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        // Removing any pending run first leaves at most one run chain, however often this is
        // called.
        unscheduleSelf(this);
        if (indeterminate) {
            start = SystemClock.uptimeMillis();
            scheduleSelf(this, start + FRAME_TIME);
        }
        // Redraws at once, so turning the shine off removes it without waiting for a frame.
        invalidateSelf();
    }

    @Override
    public void run() {
        invalidateSelf();
        // Once indeterminate is false, the chain ends after this frame.
        if (indeterminate) scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_TIME);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (icon != null) icon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return icon == null ? -1 : icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon == null ? -1 : icon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (icon != null) icon.draw(canvas);
        if (!indeterminate || shine == null) return;
        Rect bounds = getBounds();
        // Fraction of the current sweep; for example, 1500 ms elapsed gives 300 % 1200, which is
        // 0.25.
        float progress = ((SystemClock.uptimeMillis() - start) % SWEEP_TIME) / (float) SWEEP_TIME;
        int width = bounds.width() / 2;
        // The band starts fully left of the bounds and ends fully right of them. For bounds 0 to
        // 100, the width is 50, and progress 0.25 gives left = -50 + 37 = -13.
        int left = bounds.left - width + (int) (progress * (bounds.width() + width));
        canvas.save();
        // The clip hides the band outside the icon, and restore removes the clip again.
        canvas.clipRect(bounds);
        shine.setBounds(left, bounds.top, left + width, bounds.bottom);
        shine.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (icon != null) icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (icon != null) icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

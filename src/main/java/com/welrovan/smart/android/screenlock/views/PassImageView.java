/*
 * ImageView that drops to 40% opacity while it is pressed and enabled, and that can take its image
 * from a LockPack by name. drawableStateChanged runs on every state change, so opacity returns to
 * full as soon as either press or enabled is lost.
 */
package com.welrovan.smart.android.screenlock.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrovan.smart.android.diy.LockPack;

public class PassImageView extends ImageView {
    public static final float PRESS_ALPHA = 0.4f;

    public PassImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PassImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassImageView(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed() && isEnabled()) {
            setAlpha(PRESS_ALPHA);
        } else {
            setAlpha(1.0F);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
		if (!isInEditMode()) {
		}
    }

    /**
     * Returns true only when both arguments are non-null and the pack yields a drawable; otherwise
     * the current image is left unchanged.
     */
    public boolean loadThemeImage(LockPack lp, String img){
        if(img!=null && lp!=null){
            Drawable d = lp.loadDrawable(img);
            if(d!=null){
                setImageDrawable(d);
                return true;
            }
        }
        return false;
    }

}

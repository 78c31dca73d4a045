package com.welrovan.smart.android.theme.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.welrovan.smart.android.blur.BlurKit;

/**
 * Glide draws the image blurred, as the background of a theme's details.
 */
public class BlurBitmapTransform extends BitmapTransformation {
    private static final int RADIUS = 20;
    /** The image is blurred at this share of its size, which is quicker and blurs more. */
    private static final float SCALE = 0.25f;
    private final Context context;

    public BlurBitmapTransform(Context context) {
        super(context);
        // The application context is kept, so the transform never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Never below 1 pixel, since a scaled bitmap cannot have a zero side. For example,
        // 1000x600 blurs at 250x150, and 3x3 rounds to 1x1.
        int width = Math.max(1, Math.round(toTransform.getWidth() * SCALE));
        int height = Math.max(1, Math.round(toTransform.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        return BlurKit.blur(context, small, RADIUS);
    }

    @Override
    public String getId() {
        // Glide keys its cache by this id, so RADIUS and SCALE must both appear in it, or changing
        // them would reuse old blurs.
        return "BlurBitmapTransform(" + RADIUS + "," + SCALE + ")";
    }
}

/*
 * Shows a blurred, darkened copy of a bitmap handed in through setBlurredView. On the first draw
 * after that, prepare downscales and blurs the bitmap, builds a uniform scale matrix from the
 * screen's shorter side and sets the blur as the background. It returns false, so nothing else is
 * drawn on that pass. Later draws reuse the cached blur, painting it through the matrix and then
 * the overlay colour.
 */
package com.welrovan.smart.android.screenlock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.welrovan.smart.android.blur.BlurKit;
import com.welrovan.smart.android.blur.ImageUtils;

public class BlurringView extends View {

	private Bitmap mBlurBitmap;
	private Bitmap mBaseBitmap;
	private Matrix mMatrix = new Matrix();
	/**
	 * Screen {shorter, longer} side in pixels; stays {0, 0} in edit mode or when the display query
	 * throws, and is then filled from the first bitmap.
	 */
	int[] sizes = new int[] { 0, 0 };

	private int radius = 15;
	private int mOverlayColor;

	public BlurringView(Context context) {
		this(context, null);
	}

	public BlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	public BlurringView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (!isInEditMode()) {
			sizes = screenSize(getContext());
			setBlurRadius(18);
			// Black at alpha 0x1A (26 of 255, about 10%), so the overlay only slightly darkens the
			// blur.
			setOverlayColor(0x1A000000);
		}
	}

	public void setBlurredView(Bitmap blurredView) {
		mBaseBitmap = blurredView;
		if (sizes[0] == 0) {
			sizes[0] = blurredView.getWidth();
			sizes[1] = blurredView.getHeight();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBaseBitmap != null) {
			// On the pass that builds the blur, prepare returns false, so that frame shows only
			// the newly set background.
			if (prepare()) {
				canvas.save();
				canvas.drawBitmap(mBlurBitmap, mMatrix, null);
				canvas.drawColor(mOverlayColor);
				canvas.restore();
				super.onDraw(canvas);
			}
		}
	}

	@SuppressLint("NewApi")
	public void setBlurRadius(int radius) {
		this.radius = radius;
	}

	public void setOverlayColor(int color) {
		mOverlayColor = color;
	}

	@SuppressLint("NewApi")
	protected void blur() {
	}

	// Returns {shorter side, longer side} of the real display size
	private static int[] screenSize(Context contex) {
		int[] size = new int[2];
		try {
			Point size2 = new Point();
			((WindowManager) contex.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size2);
			// Comparing the two sides makes the result independent of rotation: a 1080x1920
			// display yields {1080, 1920} in portrait or landscape.
			if (size2.y > size2.x) {
				size[0] = size2.x;
				size[1] = size2.y;
			} else {
				size[0] = size2.y;
				size[1] = size2.x;
			}
		} catch (Exception e) {
		}
		return size;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected boolean prepare() {
		if (mBlurBitmap == null || mBlurBitmap.isRecycled()) {
			Bitmap bb = ImageUtils.buildScaleBitmap(mBaseBitmap, 0.3F);
			mBlurBitmap = BlurKit.blur(this.getContext()
					.getApplicationContext(), bb, radius);
			// One factor is used for both axes so the aspect ratio is kept: a 324-pixel-wide blur
			// on a 1080-pixel shorter side gives 1080/324 ≈ 3.33.
			float scale_x = 1.0F * sizes[0] / mBlurBitmap.getWidth();
			mMatrix.preScale(scale_x, scale_x);

			if (mBlurBitmap != null) {
				setBackground(new BitmapDrawable(getResources(), mBlurBitmap));
			}

			return false;
		}

		return true;
	}

	/**
	 * Hides or shows the blur through alpha only; the cached bitmaps and the background are kept.
	 */
	public void setBlurEnabled(boolean enabled) {
		float p;
		if(enabled){p=1.0F;}else{p=0.0F;}
		this.setAlpha(p);
		this.invalidate();
	}
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
	}
}

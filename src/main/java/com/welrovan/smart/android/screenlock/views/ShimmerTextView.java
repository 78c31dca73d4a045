/*
 * Draws a fixed bold italic caption through a moving grey-to-white gradient to give a shimmer.
 * init sets up the paint, a 200-pixel mirrored LinearGradient and the text position once. While
 * start is true, each onDraw advances moveX by 5 pixels, shifts the shader by it and calls
 * invalidate, so frames keep coming. When start is false, the shader keeps its last offset and no
 * further redraw is requested.
 */
package com.welrovan.smart.android.screenlock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ShimmerTextView extends View {

	private static final int MOVE_SPEED = 5;

	/**
	 * Grows by MOVE_SPEED on every draw without bound; the mirrored shader repeats every 400
	 * pixels, so the visible pattern loops.
	 */
	private float moveX = 0f;
	private boolean start = true;
	private String mText;
	private int mColor = Color.WHITE;
	private Paint mPaint;
	private float density = 1.0F;
	private Matrix matrix = new Matrix();
	private float pos_top=30;
	private float pos_left=25;

	public ShimmerTextView(Context context) {
		this(context, null);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShimmerTextView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init();
	}

	@SuppressLint("NewApi")
	public ShimmerTextView(Context context, AttributeSet attrs, int style,
			int defStyleRes) {
		super(context, attrs, style, defStyleRes);
		init();
	}

	private void init() {
		mText = "Slide to Unlock";
	
		Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
		mPaint = new Paint();
		mPaint.setColor(mColor);
		mPaint.setFakeBoldText(true);
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(font);
		density = getContext().getResources().getDisplayMetrics().density;
		mPaint.setTextSize(17 * density);
		// The stops keep the first 120 pixels dark grey and ramp to near-white over the last 80;
		// MIRROR reflects the ramp back, so the highlight sweeps without a hard edge.
		Shader mShade = new LinearGradient(0, 0, 200, 0, new int[] {
				Color.argb(0XFF, 0X74, 0X74, 0X74),
				Color.argb(0XFF, 0X74, 0X74, 0X74),
				Color.argb(0XFF, 0X74, 0X74, 0X74),
				Color.argb(0XFF, 0XF5, 0XF5, 0XF5) }, new float[] { 0F, 0.3F, 0.6F, 1F }, Shader.TileMode.MIRROR);

		mPaint.setShader(mShade);
		
		Rect bound = new Rect();
		mPaint.getTextBounds(mText, 0, mText.length(), bound);
		
		// Centres the text in a 200dp by 46dp area: at density 2 with bounds 160 wide and 24 tall,
		// left is 200-80=120 and the baseline is at (92+24)/2=58.
		pos_top=((46*density)+bound.height())*0.5f;
		pos_left=(100*density)-(bound.width()*0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		moveX += MOVE_SPEED;

		if (start) {
			matrix.setTranslate(moveX, 0);
			invalidate();
		} else {
			matrix.setTranslate(0, 0);
		}

		if (mPaint.getShader() != null && start) {
			mPaint.getShader().setLocalMatrix(matrix);
		}

		canvas.drawText(mText, pos_left, pos_top, mPaint);

		super.onDraw(canvas);
	}

	public boolean isShimmering() {
		return start;
	}

	public void setShimmering(boolean shimmer) {
		start = shimmer;
		invalidate();
	}

	public void start() {
		setShimmering(true);
	}

	public void stop() {
		setShimmering(false);
	}
}

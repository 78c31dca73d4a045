/*
 * View that turns finger swipes into four direction events for a DirectionCallback. Until
 * setListener is called there is no gesture detector, and touches get plain View handling. After
 * that, every touch is fed to SimpleFingerGestures, which calls back into the onSwipe methods
 * here. A swipe is forwarded only when its distance is at least 120 and its duration at least 100,
 * and the callback's return value becomes the result; pinch, unpinch and double tap are always
 * refused.
 */
package com.welrovan.smart.android.screenlock.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.smart.android.gesture.SimpleFingerGestures;

public class DirectionLockLayout extends View implements SimpleFingerGestures.OnFingerGestureListener {

	public enum Direction{
		DIRECTION_UP,
		DIRECTION_DOWN,
		DIRECTION_LEFT,
		DIRECTION_RIGHT
	}
	
	public interface DirectionCallback {
		boolean onDirectionSwipe(DirectionLockLayout view,Direction direction);
	}

	private DirectionCallback mCallback;
	private SimpleFingerGestures mGestures;

	public DirectionLockLayout(Context context) {
		super(context);
	}

	public DirectionLockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DirectionLockLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public DirectionLockLayout(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * Each call replaces the callback and builds a fresh detector, so any state held by the
	 * previous detector is discarded.
	 */
	public void setListener(DirectionCallback callback) {
		mCallback = callback;
		mGestures = new SimpleFingerGestures();
		mGestures.setOnFingerGestureListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value goes back to the framework and decides whether this view
		// keeps receiving the rest of the gesture.
		return mGestures == null ? super.onTouchEvent(event) : mGestures
				.onTouch(this, event);
	}

	@Override
	public boolean onSwipeUp(int fingers, long gestureDuration,
			double gestureDistance) {
		// Short swipes are rejected before the duration check; either test failing returns false
		// without reaching the callback. The same two thresholds repeat in every direction.
		if(gestureDistance < 120){
			return false;
		}
		if(gestureDuration < 100){
			return false;
		}
		return mCallback.onDirectionSwipe(this,Direction.DIRECTION_UP);
	}

	@Override
	public boolean onSwipeDown(int fingers, long gestureDuration,
			double gestureDistance) {
		if(gestureDistance < 120){
			return false;
		}
		if(gestureDuration < 100){
			return false;
		}
		return mCallback.onDirectionSwipe(this,Direction.DIRECTION_DOWN);
	}

	@Override
	public boolean onSwipeLeft(int fingers, long gestureDuration,
			double gestureDistance) {
		if(gestureDistance < 120){
			return false;
		}
		if(gestureDuration < 100){
			return false;
		}
		return mCallback.onDirectionSwipe(this,Direction.DIRECTION_LEFT);
	}

	@Override
	public boolean onSwipeRight(int fingers, long gestureDuration,
			double gestureDistance) {
		if(gestureDistance < 120){
			return false;
		}
		if(gestureDuration < 100){
			return false;
		}
		return mCallback.onDirectionSwipe(this,Direction.DIRECTION_RIGHT);
	}

	@Override
	public boolean onPinch(int fingers, long gestureDuration,
			double gestureDistance) {

		return false;
	}

	@Override
	public boolean onUnpinch(int fingers, long gestureDuration,
			double gestureDistance) {
		return false;
	}

	@Override
	public boolean onDoubleTap(int fingers) {

		return false;
	}

}

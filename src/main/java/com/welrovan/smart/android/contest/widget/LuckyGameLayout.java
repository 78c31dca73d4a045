/*
 * Runs a wheel-of-fortune spin. A tap on the handle view asks the listener whether a spin is
 * allowed, takes a result tag from the SpinHelper, and turns the wheel six full turns plus the
 * stop angle paired with that tag, while two light views turn in opposite directions. When the
 * spin ends, the handle is re-enabled, its pulsing bounce restarts and the listener gets the tag.
 * setup() must supply the helper and listener before any spin.
 */
package com.welrovan.smart.android.contest.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.utils.SpinHelper;

public class LuckyGameLayout extends FrameLayout {

	private View light1, light2, spin, handle;
	private IOnSpinListener listener;
	private float prevLightAngle1 = 0;
	private float prevLightAngle2 = 0;
	private float previousAngle = 0;
	/**
	 * angles[i] is the wheel stop for tags[i]; a "NONE" result lands at 360, the same resting
	 * position as 0.
	 */
	private float[] angles = new float[] { 360, 45, 90, 135, 180, 225, 270, 315 };
	private String[] tags = new String[] { "NONE", "10C", "AD1", "5C", "AD2", "20C", "AD3", "15C" };
	private SpinHelper mHelper;
	private AnimatorSet currentAnimation;
	private AnimatorSet handlerAnimator = new AnimatorSet();
	private boolean isDestroyed = false; // Parent View is destroyed
	
	public LuckyGameLayout(Context context) {
		super(context);
	}

	
	public LuckyGameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi")
	public LuckyGameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
	}
	
	@SuppressLint("NewApi")
	public LuckyGameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		light1 = findViewById(R.id.sp_spin_1);
		light2 = findViewById(R.id.sp_spin_2);
		spin = findViewById(R.id.sp_spin);
		handle = findViewById(R.id.sp_handler);
		// Stays disabled until the host calls spinEnable(true); the end of each spin also
		// re-enables it.
		handle.setEnabled(false);
		initAnimator();

		handle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				handlerAnimator.cancel();
				// The listener must already be set through setup() when the first tap arrives.
				if (listener.canUserSpin()) {
					// Disabling blocks repeat taps until the spin animation ends.
					v.setEnabled(false);
					runGame();
				}
			}
		});
	}

	private void initAnimator() {
		// Both axes shrink to 75% and back every 400 ms, repeating without end, so the bounce runs
		// until cancelled.
		ObjectAnimator animIn = ObjectAnimator.ofFloat(handle, View.SCALE_X, 1f, 0.75f);
		animIn.setRepeatCount(-1);
		animIn.setRepeatMode(ObjectAnimator.REVERSE);
		animIn.setDuration(400);

		ObjectAnimator animOut = ObjectAnimator.ofFloat(handle, View.SCALE_Y, 1f, 0.75f);
		animOut.setDuration(400);
		animOut.setRepeatCount(-1);
		animOut.setRepeatMode(ObjectAnimator.REVERSE);
		handlerAnimator.playTogether(animIn, animOut);
		handlerAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				// Resetting the scale on cancel keeps the handle from freezing part-way through a
				// shrink.
				handle.setScaleX(1f);
				handle.setScaleY(1f);
			}
		});
	}

	public void spinEnable(boolean enable) {
		handle.setEnabled(enable);
	}

	public void onSpinClick() {
		// Goes through the click listener, so the canUserSpin() check still applies.
		handle.performClick();
	}

	/**
	 * Unlike onSpinClick(), this skips the canUserSpin() check.
	 */
	public void onSpin() {
		handlerAnimator.cancel();
		handle.setEnabled(false);
		runGame();
	}

	public void setup(SpinHelper mHelper, IOnSpinListener mListener) {
		this.mHelper = mHelper;
		listener = mListener;
	}

	public void cancelBounce() {
		handlerAnimator.cancel();
	}

	public void startBounce() {
		handlerAnimator.start();
	}

	private void runGame() {
		String output = mHelper.onSpin();
		// last is where the wheel rests now; for example, previousAngle 2295 gives last 135.
		float last = previousAngle % 360f;
		// Used only when no tag matches: the target becomes 2160 - last, for example 2025 when
		// last is 135.
		float add = 0 - last;
		for (int i = 0; i < 8; i++)
			if (tags[i].equals(output)) {
				add = angles[i];
				break;
			}
		// From a rest at 135, result "20C" gives 2160 + 225 = 2385, animated from 135 to 2384.
		previousAngle = 360f * 6f + add;
		animate(output, previousAngle, last);
	}

	private void animate(final String output, float angle, float from) {
		AnimatorSet set = new AnimatorSet();
		// Duration is 4 ms per degree of the target, so 2385 gives 9540 ms.
		int duration = (int) (angle * 4);
		ObjectAnimator animSpin = ObjectAnimator.ofFloat(spin, View.ROTATION, from, angle - 1);
		animSpin.setInterpolator(new AccelerateDecelerateInterpolator());
		animSpin.setDuration(duration);
		// The lights turn a quarter as far, so 2385 gives 595.25.
		float angle2 = (angle / 4f) - 1; 
		ObjectAnimator animLight1 = ObjectAnimator.ofFloat(light1, View.ROTATION, prevLightAngle1, angle2);
		animLight1.setDuration(duration);
		animLight1.setInterpolator(new AccelerateDecelerateInterpolator());
		
		ObjectAnimator animLight2 = ObjectAnimator.ofFloat(light2, View.ROTATION, angle2, prevLightAngle2);
		animLight2.setDuration(duration);
		animLight2.setInterpolator(new AccelerateDecelerateInterpolator());
		
		// This is set after both light animators have taken their values, so the current spin is
		// unaffected; 595.25 is stored as 235.25.
		prevLightAngle1 = prevLightAngle2 = (angle2) % 360f;
		
		set.playTogether(animSpin, animLight1, animLight2);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// destroy() sets the flag before cancelling, and a cancelled AnimatorSet still
				// calls onAnimationEnd, so this guard keeps a torn-down host from getting
				// onSpinEnd.
				if (!isDestroyed) {
					handle.setEnabled(true);
					handlerAnimator.start();
					listener.onSpinEnd(output);
				}
			}
		});
		currentAnimation = set;
		currentAnimation.start();
	}

	public void destroy() {
		isDestroyed = true;
		if (currentAnimation != null)
			currentAnimation.cancel();
	}

	public interface IOnSpinListener {
		public boolean canUserSpin();

		public void onSpinEnd(String output);
	}
}

/*
 * Drives the lock screen's quick-settings panel. One shared instance binds the panel views in init
 * and seeds each toggle from current system state. It then routes user actions to TogglesHandler,
 * CameraHandler, the booster view and the system brightness settings. init must run before reset
 * or any listener fires, because those read the fields it sets. Brightness works in two layers:
 * the window's screenBrightness follows the slider live, and the system setting is written only
 * when the drag ends.
 */
package com.welrovan.smart.android.screenlock.locker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.booster.BoosterViewLock;
import com.welrovan.smart.android.diy.LockPack;
import com.welrovan.smart.android.screenlock.views.StateCheckBox;
import com.welrovan.smart.android.search.utils.CameraHandler;
import com.welrovan.smart.android.search.utils.TogglesHandler;

public class ControlPanelHanlder {
	/**
	 * The only instance, since the constructor is private; every caller shares the views and
	 * TogglesHandler bound by the last init.
	 */
	public static ControlPanelHanlder _instance = new ControlPanelHanlder();
	static Handler handler = new Handler();
	private Context mContext;
	private TogglesHandler mToggleHandler;
	private CheckBox mCheckWifi;
	private ImageButton mCheckFlash;
	private CheckBox mCheckAutoRotate;
	private CheckBox mCheckAutoBright;
	private CheckBox mCheckBluetooth;
	private CheckBox mCheckRing;
	private SeekBar mSeekBarBrightness;
	/**
	 * Shared by the wifi, bluetooth, rotate and auto-brightness boxes and dispatched by view id;
	 * the ring box gets its own listener in init.
	 */
	private CompoundButton.OnCheckedChangeListener mChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.check_control_wifi:
				mToggleHandler.setWifiState(isChecked);
				break;
			case R.id.check_control_bluetooth: {
				mToggleHandler.setBluetoothState(isChecked);
				break;
			}
			case R.id.check_control_rotate: {
				mToggleHandler.setAutorotationState(isChecked);
				break;
			}
			case R.id.check_control_auto_bright:
				// Auto mode and the manual slider exclude each other, so turning auto on disables
				// the slider and turning it off enables it again.
				mSeekBarBrightness.setEnabled(!isChecked);
				setAutoBrightness(mContext, isChecked);
				break;
			default:
				break;
			}
		}
	};
	private View boosterResultLayout;
	private ImageButton ibtnBoost;
	private BoosterViewLock mBoosterView;

	private ControlPanelHanlder() {
		super();
	}

	/** Cycles the sound mode 0 -> 1 -> 2 -> 0 and updates the ring button icon. */
	private void setRingMode(int ringMode) {
		// Unknown modes take the default path: the next mode is 2 with the sound-on icon, but with
		// the deselect tint.
		int nextRingMode = 2;
		int iconRes = R.drawable.cp_sound_on;
		int color = StateCheckBox.colorDeselect;
		switch (ringMode) {
		case 0:
			nextRingMode = 1;
			iconRes = R.drawable.cp_vibrate;
			break;
		case 1:
			nextRingMode = 2;
			iconRes = R.drawable.cp_sound_on;
			color = StateCheckBox.colorSelect;
			break;
		case 2:
			nextRingMode = 0;
			iconRes = R.drawable.cp_sound_off;
			break;
		default:
			break;
		}
		// The icon shows the mode being switched to, not the old one; for example, current mode 1
		// gives next mode 2 and the sound_on icon tinted colorSelect.
		Drawable d = ContextCompat.getDrawable(mContext, iconRes);
		d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mToggleHandler.setSoundMode(nextRingMode);
		mCheckRing.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}

	/**
	 * Needs init to have run first, since mBoosterView is bound there.
	 */
	public void reset() {
		mBoosterView.update();
	}

	/**
	 * Shows the icon of the current mode without changing it, so the panel first appears matching
	 * the device; only mode 2 gets the highlighted colorSelect tint.
	 */
	private void initRingMode(int ringMode) {
		int iconRes = R.drawable.cp_sound_off;
		int color = StateCheckBox.colorDeselect;
		switch (ringMode) {
		case 0:
			iconRes = R.drawable.cp_sound_off;
			break;
		case 1:
			iconRes = R.drawable.cp_vibrate;
			break;
		case 2:
			iconRes = R.drawable.cp_sound_on;
			color = StateCheckBox.colorSelect;
			break;
		default:
			break;
		}
		Drawable d = ContextCompat.getDrawable(mContext, iconRes);
		d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		mCheckRing.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}

	public void init(Context context, View controlPanel, View boosterResultLayout) {
		mContext = context;
		controlPanel.setVisibility(View.VISIBLE);
		this.boosterResultLayout = boosterResultLayout;
		mToggleHandler = new TogglesHandler(context);
		mCheckWifi = (CheckBox) controlPanel.findViewById(R.id.check_control_wifi);
		mCheckFlash = (ImageButton) controlPanel.findViewById(R.id.btn_control_torch);
		mCheckAutoRotate = (CheckBox) controlPanel.findViewById(R.id.check_control_rotate);
		mCheckAutoBright = (CheckBox) controlPanel.findViewById(R.id.check_control_auto_bright);
		mCheckBluetooth = (CheckBox) controlPanel.findViewById(R.id.check_control_bluetooth);
		mCheckRing = (CheckBox) controlPanel.findViewById(R.id.check_control_ring);
		mSeekBarBrightness = (SeekBar) controlPanel.findViewById(R.id.control_seek_brightness);
		// The slider thumb and the brightness icon both get the selected color so they match the
		// highlighted toggles.
		Drawable thumb = mSeekBarBrightness.getThumb();
		thumb.setColorFilter(StateCheckBox.colorSelect, PorterDuff.Mode.SRC_ATOP);
		mSeekBarBrightness.setThumb(thumb);
		((ImageView) controlPanel.findViewById(R.id.control_seek_icon))
				.setColorFilter(StateCheckBox.colorSelect, PorterDuff.Mode.SRC_ATOP);
		ibtnBoost = (ImageButton) controlPanel.findViewById(R.id.btn_control_cleaner);
		mBoosterView = (BoosterViewLock) controlPanel.findViewById(R.id.booster_control_cleaner);
		mBoosterView.setTextDisable();
		mBoosterView.setVisibility(View.INVISIBLE);
		// The box states are read and set before any listener is attached.
		boolean isAuto = isAutoBrightness(mContext);
		mCheckAutoBright.setChecked(isAuto);
		mCheckWifi.setChecked(mToggleHandler.getWifiState());
		mCheckBluetooth.setChecked(mToggleHandler.getBluetoothState());
		mCheckAutoRotate.setChecked(mToggleHandler.getAutorotationState());
		mCheckFlash.setEnabled(CameraHandler.getCameraHandler().isTorchAvailable());
		// The listeners are attached only after the setChecked calls above, so seeding the boxes
		// from system state does not send those values back into TogglesHandler or the brightness
		// setting.
		mCheckWifi.setOnCheckedChangeListener(mChangeListener);
		mCheckBluetooth.setOnCheckedChangeListener(mChangeListener);
		mCheckAutoRotate.setOnCheckedChangeListener(mChangeListener);
		mCheckAutoBright.setOnCheckedChangeListener(mChangeListener);
		initRingMode(mToggleHandler.getSoundMode());
		// isChecked is ignored: each tap advances from whatever mode TogglesHandler reports now,
		// so the box's own checked flag has no meaning here.
		mCheckRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setRingMode(mToggleHandler.getSoundMode());
			}
		});
		mSeekBarBrightness.setEnabled(!isAuto);
		// The range 0..255 matches setBrightness, which divides the progress by 255 to get a
		// window fraction.
		mSeekBarBrightness.setMax(255);
		mSeekBarBrightness.setProgress(getBrightness(mContext));
		mSeekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The system setting is written only on release, so a drag does not write it at
				// every step.
				setBrightness(mContext, seekBar.getProgress(), true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Calls from code to setProgress are skipped; a live drag only changes the window
				// brightness, without saving.
				if (fromUser) {
					setBrightness(mContext, seekBar.getProgress(), false);
				}
			}
		});
		mCheckFlash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click does nothing when no torch exists; the button's selected state mirrors
				// the new torch state so its background can show on and off.
				if (CameraHandler.getCameraHandler().isTorchAvailable()) {
					boolean newState = !CameraHandler.getCameraHandler().getTorchState();
					CameraHandler.getCameraHandler().setTorchState(newState);
					mCheckFlash.setSelected(newState);
				}
			}
		});
		ibtnBoost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// boost reports whether a run started; only then is the button swapped for the
				// animated view. The completion callback swaps them back and shows the result
				// text.
				boolean result = mBoosterView.boost(new BoosterViewLock.IBoosterListener() {
					@Override
					public void onBoostComplated(String resultValue) {
						mBoosterView.setVisibility(View.INVISIBLE);
						ibtnBoost.setVisibility(View.VISIBLE);
						showResult(resultValue);
					}
				});
				if (result) {
					ibtnBoost.setVisibility(View.INVISIBLE);
					mBoosterView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void setTheme(View mMainView, LockPack lp) {
		// Looks the slider up again from the given view, so theming does not depend on init having
		// run.
		mSeekBarBrightness = (SeekBar) mMainView.findViewById(R.id.control_seek_brightness);
		Drawable d = lp.loadDrawable("seekbar");
		// If the lock pack has no "seekbar" drawable, the slider keeps its default progress
		// drawable.
		if (d != null) {
			mSeekBarBrightness.setProgressDrawable(d);
		}
		mMainView.findViewById(R.id.btn_control_calc).setBackground(getShapeDrawable(lp));
		mMainView.findViewById(R.id.btn_control_torch).setBackground(getShapeDrawable(lp));
		mMainView.findViewById(R.id.fr_control_boost).setBackground(getShapeDrawable(lp));
	}

	/**
	 * Builds a two-state oval background with colors taken from the lock pack. The fallback colors
	 * share one RGB value and differ only in alpha: 0xFF is opaque and 0xB1 is about 69%.
	 */
	public static Drawable getShapeDrawable(LockPack lp) {
		int colorNormal = 0xFF0A45A8;
		int colorSelected = 0xB10A45A8;
		colorNormal = lp.getColor("bg_control_cirle_normal", colorNormal);
		colorSelected = lp.getColor("bg_control_cirle_press", colorSelected);
		ShapeDrawable normalShape = new ShapeDrawable(new OvalShape()); // 创建形状
		normalShape.getPaint().setColor(colorNormal);

		ShapeDrawable pressedShape = new ShapeDrawable(new OvalShape()); // 创建形状
		pressedShape.getPaint().setColor(colorSelected);
		LayerDrawable normal = new LayerDrawable(new Drawable[] { normalShape });
		LayerDrawable pressed = new LayerDrawable(new Drawable[] { pressedShape });

		StateListDrawable states = new StateListDrawable();
		// The order matters: StateListDrawable uses the first state set that matches, and the
		// empty set matches everything, so it must come last.
		states.addState(new int[] {android.R.attr.state_selected }, pressed);
		states.addState(new int[] {}, normal);
		return states;
	}

	/**
	 * Returns a PendingIntent that opens the first installed activity from a fixed list of package
	 * and class pairs, or null if none is found.
	 */
	public static PendingIntent getCalcApp(Context c) {
		final String[][] clockImpls = new String[][] {
			{ "com.meizu.flyme.calculator", "com.meizu.flyme.calculator.Calculator" },
			{ "com.google.android.calculator", "com.google.android.calculator.Calculator" },
			{ "com.wingtech.calc", "com.wingtech.calc.Calculator" },
			{ "com.visionobjects.calculator", "com.visionobjects.calculator.activity.Calculator" },
			{ "com.sec.android.app.popupcalculator", "com.sec.android.app.popupcalculator.AlarmClock" },
			{ "com.sec.android.app.calculator", "com.sec.android.app.calculator.Calculator" },
			{ "com.lenovo.calculator", "com.lenovo.calculator.Calculator" },
			{ "com.htc.calculator", "com.htc.calculator.Calculator" },
			{ "com.asus.calculator", "com.asus.calculator.Calculator" },
			{ "com.android.calculator2", "com.android.calculator2.Calculator" },
			{ "com.android.calculator2", "com.android.calculator2.CalculatorActivity" },
			{ "uk.co.nickfines.RealCalcPlus", "uk.co.nickfines.RealCalcPlus.Calculator" },
			{ "com.miui.calculator.cal", "com.miui.calculator.cal.CalculatorActivity" },
			{ "com.tct.calculator", "com.tct.calculator.Calculator" },
			{ "com.tct.calculator2", "com.tct.calculator2.Calculator" },
			{ "com.oneplus.calculator", "com.oneplus.calculator.Calculator" }

		};

		// The first hit wins, so the order of the list sets the priority.
		for (String[] clockImplInfo : clockImpls) {
			final String packageName = clockImplInfo[0];
			final String className = clockImplInfo[1];

			try {
				Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packageName, className);
				PackageManager pm = c.getPackageManager();
				// getActivityInfo throws NameNotFoundException when the component is absent; the
				// empty catch then moves on to the next entry.
				pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
				intent.setComponent(cn);
				// The fixed request code 2 with FLAG_UPDATE_CURRENT means repeated calls reuse one
				// PendingIntent slot and replace its intent.
				PendingIntent pi = PendingIntent.getActivity(c, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				return pi;
			} catch (PackageManager.NameNotFoundException e) {
			}

		}
		return null;
	}

	private void showResult(String resultValue) {
		((TextView) boosterResultLayout.findViewById(R.id.boost_result)).setText(resultValue);
		// If the result banner is already showing, only its text changes and the running animation
		// is left alone.
		if (boosterResultLayout.getVisibility() != View.VISIBLE) {
			boosterResultLayout.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		// Fades in over 1000 ms, holds for 3000 ms, then fades out over 1000 ms, about 5 s in all,
		// before the banner is set to GONE.
		AnimatorSet animatorSet = new AnimatorSet();
		Animator in = ObjectAnimator.ofFloat(boosterResultLayout, "alpha", new float[] { 0f, 1.0f });
		in.setDuration(1000);
		in.setInterpolator(new AccelerateDecelerateInterpolator());
		Animator out = ObjectAnimator.ofFloat(boosterResultLayout, "alpha", new float[] { 1f, 0f });
		out.setDuration(1000);
		out.setStartDelay(3000);
		out.setInterpolator(new DecelerateInterpolator());
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				boosterResultLayout.setVisibility(View.GONE);
			}
		});
		animatorSet.playSequentially(in, out);
		animatorSet.start();
	}

	/*** 读取亮度值 */
	public static int getBrightness(Context context) {
		// Falls back to 255, the top of the slider range, when the setting is missing.
		int nowBrightnessValue = 255;
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	public static boolean isAutoBrightness(Context context) {
		// Reports manual mode (false) when the setting is missing.
		boolean automicBrightness = false;
		try {
			automicBrightness = android.provider.Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	public static void setAutoBrightness(Context mContext, boolean automicBrightness) {
		// Any exception is printed and swallowed, so the caller gets no sign that the mode was not
		// written.
		try {
			android.provider.Settings.System.putInt(mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, automicBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
							: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * change brightness
	 */
	public static void setBrightness(Context mContext, int brightness, boolean saveState) {
		// With saveState false only the window brightness changes; with true the system value is
		// stored as well.
		if(saveState)
			try {
				android.provider.Settings.System.putInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
					brightness);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// For example, brightness 128 gives 128/255 ≈ 0.502 for screenBrightness. With a context
		// that is not an Activity, the lock screen window is used instead, and only if
		// ScreenLockImpl has an instance with non-null params; otherwise nothing changes.
		if (mContext != null && mContext instanceof Activity) {
			Window window = ((Activity) mContext).getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			float tmpFloat = brightness / 255f;
			lp.screenBrightness = tmpFloat;
			window.setAttributes(lp);
		} else if (ScreenLockImpl._instance != null) {
			WindowManager.LayoutParams lp = ScreenLockImpl._instance.getWindowLayoutParams();
			if (lp != null) {
				lp.screenBrightness = brightness / 255f;
				ScreenLockImpl._instance.updateLayoutParam(lp);
			}
		}
	}
}

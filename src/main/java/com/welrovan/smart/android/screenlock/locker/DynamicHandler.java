/*
 * Keeps the lock screen's clock and battery indicator current. onInit binds the views and applies
 * the lock pack's colors, typeface and camera icon, then register paints the time and battery at
 * once and subscribes a static receiver to time and battery broadcasts. The receiver turns each
 * broadcast into a message on a static Handler, which passes it to the update methods of the
 * single shared instance. unRegister detaches the receiver.
 */
package com.welrovan.smart.android.screenlock.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.booster.DigitalClockView;
import com.welrovan.smart.android.diy.LockPack;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.utils.TypefaceHelper;

public class DynamicHandler {
	private static final int MSG_TIME_UPDATE = 301;
	private static final int MSG_BATTERY_UPDATE = 302;
	/**
	 * The static handler and receiver always update this one instance, so a second onInit replaces
	 * the views the first one bound.
	 */
	static DynamicHandler _instance = new DynamicHandler();
	private DigitalClockView mClockView;
	private TextView tvDate, tvAm, tvBattery;
	private ImageView imageBattery;
	LockPack lp;
	private static final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_TIME_UPDATE:
				_instance.handleTimeUpdate();
				break;
			case MSG_BATTERY_UPDATE:
				_instance.handleBatteryUpdate(msg.arg1, msg.arg2);
				break;
			default:
				break;
			}
		}
	};
	private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
					|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_TIME_UPDATE));
			} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int pluggedInStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// arg1 carries the status and arg2 the level, matching the parameter order of
				// handleBatteryUpdate.
				Message msg = mHandler.obtainMessage(MSG_BATTERY_UPDATE, pluggedInStatus, batteryLevel);
				mHandler.sendMessage(msg);
			}
		}

	};

	private DynamicHandler() {
	}

	protected void handleBatteryUpdate(int pluggedInStatus, int batteryLevel) {
		if (imageBattery != null) {
			tvBattery.setText(batteryLevel + "%");
			// Charging takes priority over level. Otherwise the level picks a band; for example,
			// 45 gives tag "battery_3" and lock_battery_40. A level of 0 or below while not
			// charging matches no band, so the text updates but the image stays.
			if (pluggedInStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
				setImage(imageBattery, "battery_0", R.drawable.lock_battery_charging);
			} else if (batteryLevel > 0 && batteryLevel <= 10) {
				setImage(imageBattery, "battery_1", R.drawable.lock_battery_0);
			} else if (batteryLevel > 10 && batteryLevel <= 30) {
				setImage(imageBattery, "battery_2", R.drawable.lock_battery_20);
			} else if (batteryLevel > 30 && batteryLevel <= 50) {
				setImage(imageBattery, "battery_3", R.drawable.lock_battery_40);
			} else if (batteryLevel > 50 && batteryLevel <= 70) {
				setImage(imageBattery, "battery_4", R.drawable.lock_battery_60);
			} else if (batteryLevel > 70 && batteryLevel <= 90) {
				setImage(imageBattery, "battery_5", R.drawable.lock_battery_80);
			} else if (batteryLevel > 90) {
				setImage(imageBattery, "battery_6", R.drawable.lock_battery_100);
			}
		}
	}

	public void setImage(ImageView im, String tag, int resId) {
		// A themed bitmap found by tag wins; the resource is used when there is no pack or the
		// pack has no such bitmap.
		if (lp != null) {
			Bitmap bitmap = lp.loadBitmap(tag);
			if (bitmap != null) {
				im.setImageBitmap(bitmap);
				return;
			}
		}
		im.setImageResource(resId);
	}

	protected void handleTimeUpdate() {
		if (mClockView != null) {
			mClockView.setCurrentTime(true);
		}
	}

	public void onInit(final Context context, final View rootView) {
		lp = ThemeHelper.get().getLockPack(context);
		mClockView = (DigitalClockView) rootView.findViewById(R.id.digitalClockView);
		tvDate = (TextView) rootView.findViewById(R.id.date_view);
		tvAm = (TextView) rootView.findViewById(R.id.am_view);
		tvBattery = (TextView) rootView.findViewById(R.id.text_battery_value);
		imageBattery = (ImageView) rootView.findViewById(R.id.image_battery_indicator);
		tvDate.setTextColor(lp.getColor("clock_date", 0xFFFAFAFA));
		tvAm.setTextColor(lp.getColor("clock_am", 0xFFFAFAFA));
		tvBattery.setTextColor(lp.getColor("battery_text", 0xFFFAFAFA));
		// Theming failures are swallowed so that register still runs below.
		try {
			Drawable bm = lp.loadDrawable("camera");
			ImageButton btn = (ImageButton) rootView.findViewById(R.id.image_camera);
			if (bm != null) {
				btn.setImageDrawable(bm);
			}
			Typeface tf = lp.getDateTypeface();
			// Falls back to a bundled font asset when the pack gives none; if both are null, the
			// views keep their default typeface.
			if (tf == null) {
				tf = TypefaceHelper.get(context, "font/helveticanue.ttf");
			}
			if (tf != null) {
				tvAm.setTypeface(tf);
				tvDate.setTypeface(tf);
				tvBattery.setTypeface(tf);
			}
		} catch (Exception e) {
		}

		register(context);
	}

	public void register(Context context) {
		handleTimeUpdate();
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver returns the last sticky battery intent without subscribing,
		// which gives an immediate reading. A level of -1 (absent) skips the update.
		Intent batteryStatus = context.registerReceiver(null, iFilter);
		int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
		int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) : -1;
		if (level != -1) {
			handleBatteryUpdate(status, level);
		}
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_TIME_TICK);
		mFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		mFilter.addAction(Intent.ACTION_TIME_CHANGED);
		mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_TIME_TICK is delivered only to receivers registered in code, which is why time
		// updates are subscribed here.
		context.registerReceiver(mReceiver, mFilter);
	}

	public void unRegister(Context context) {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; swallowing it lets unRegister run more than once.
			context.unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
	}

}

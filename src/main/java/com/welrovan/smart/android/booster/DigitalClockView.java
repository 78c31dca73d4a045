/*
 * Shows a four-digit clock with an AM/PM marker and a date line. It inflates a layout into this
 * RelativeLayout and gives each digit its own DigitalSwitcher, so digits change with an animation.
 * The constructor reads the layout and the in/out animation resources from XML attributes, finds
 * the switchers and starts every digit at zero. Callers then call setCurrentTime. It reads the
 * clock and the 12/24-hour setting and passes the hour and minute to setTime. setTime compares
 * them with the cached digit fields and retexts only the switchers that changed, so those fields
 * must match what the switchers show.
 */
package com.welrovan.smart.android.booster;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.settings.AppSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 数字时钟自定义View
 * 
 */
public class DigitalClockView extends RelativeLayout {

	private DigitalSwitcher mHour1;
	private DigitalSwitcher mHour2;
	private DigitalSwitcher mMin1;
	private DigitalSwitcher mMin2;

	/** 小时十位数字当前值 */
	private int mCurrHourNum1;
	/** 小时个位数字当前值 */
	private int mCurrHourNum2;
	/** 分钟十位数字当前值 */
	private int mCurrMinNum1;
	/** 分钟个位数字当前值 */
	private int mCurrMinNum2;

	/** 布局文件 */
	private int layoutId;
	/** 数字切换动画 */
	private int mAnimIn, mAnimOut;
	private final DateFormat mDateTimeStampFormat = new SimpleDateFormat("EEE, MMM dd",
			Locale.getDefault());
	private final DateFormat mDateTimeStampFormatLock = new SimpleDateFormat(
			"EEEE,MMMM dd", Locale.getDefault());
	private TextView tvAm;
	private TextView tvDate;

	public DigitalClockView(Context context) {
		this(context, null);
	}

	public DigitalClockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DigitalClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attribute indexes 0, 1 and 2 give the layout (default digital_clock_widget_), the in
		// animation and the out animation. Both animations default to resource 0.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitalClockView);
		layoutId = a.getResourceId(0, R.layout.digital_clock_widget_);
		mAnimIn = a.getResourceId(1, 0);
		mAnimOut = a.getResourceId(2, 0);
		a.recycle();

		View.inflate(getContext(), layoutId, this);
		mHour1 = (DigitalSwitcher) findViewById(R.id.digital_hour1);
		mHour2 = (DigitalSwitcher) findViewById(R.id.digital_hour2);
		mMin1 = (DigitalSwitcher) findViewById(R.id.digital_min1);
		mMin2 = (DigitalSwitcher) findViewById(R.id.digital_min2);
		DigitalSwitcher dot = (DigitalSwitcher) findViewById(R.id.digital_dot);
		dot.setText(":");

		// On one device model no animations are set, so digits swap without a transition.
		// Everywhere else, all four switchers share the same two Animation instances.
		if (!Build.MODEL.equalsIgnoreCase("Lenovo S720")) {
			Animation animIn = AnimationUtils.loadAnimation(getContext(), mAnimIn);
			Animation animOut = AnimationUtils.loadAnimation(getContext(), mAnimOut);
			mHour1.setInAnimation(animIn);
			mHour2.setInAnimation(animIn);
			mMin1.setInAnimation(animIn);
			mMin2.setInAnimation(animIn);
			mHour1.setOutAnimation(animOut);
			mHour2.setOutAnimation(animOut);
			mMin1.setOutAnimation(animOut);
			mMin2.setOutAnimation(animOut);
		}

		mCurrHourNum1 = 0;
		mCurrHourNum2 = 0;
		mCurrMinNum1 = 0;
		mCurrMinNum2 = 0;
		// Because every digit starts at zero, a first setTime of 0:00 redraws nothing, while any
		// other time redraws only the digits that differ.
		mHour1.setText(String.valueOf(mCurrHourNum1));
		mHour2.setText(String.valueOf(mCurrHourNum2));
		mMin1.setText(String.valueOf(mCurrMinNum1));
		mMin2.setText(String.valueOf(mCurrMinNum2));

		tvAm = (TextView) findViewById(R.id.am_view);
		tvDate = (TextView) findViewById(R.id.date_view);
	}

	public void setCurrentTime(boolean isLock) {
		boolean is24 = AppSettings.get().is24Time(getContext());
		Calendar cal = Calendar.getInstance();
		// HOUR runs 0–11, so in 12-hour mode midnight and noon read 0 and are turned into 12
		// below; for example, 12:05 PM gives 0 and is shown as 12.
		int currentHour = cal.get(is24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
		int currentMinute = cal.get(Calendar.MINUTE);
		if (currentHour == 0 && !is24) {
			currentHour = 12;
		}
		setTime(currentHour, currentMinute);

		// INVISIBLE rather than GONE keeps the marker's space in the layout in 24-hour mode.
		tvAm.setVisibility(is24 ? View.INVISIBLE : View.VISIBLE);
		if (!is24) {
			String s = "PM";
			if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
				s = "AM";
			}

			tvAm.setText(s);
		}

		String sDate;
		// The lock-screen format spells out the weekday and month in full; the other format
		// abbreviates them.
		if (isLock) {
			sDate = mDateTimeStampFormatLock.format(new Date().getTime());
		} else {
			sDate = mDateTimeStampFormat.format(new Date().getTime());
		}

		tvDate.setText(sDate);
	}

	/**
	 * Splits each value into tens and units digits; for example, hour 9 gives 0 and 9 and minute
	 * 47 gives 4 and 7. setText is called only on switchers whose digit changed, so unchanged
	 * digits don't animate. The split assumes values below 100.
	 */
	public void setTime(int hour, int minute) {
		if (hour != mCurrHourNum1 * 10 + mCurrHourNum2) {
			int h1 = hour / 10;
			int h2 = hour % 10;

			if (h1 != mCurrHourNum1) {
				mCurrHourNum1 = h1;
				mHour1.setText(String.valueOf(mCurrHourNum1));
			}
			if (h2 != mCurrHourNum2) {
				mCurrHourNum2 = h2;
				mHour2.setText(String.valueOf(mCurrHourNum2));
			}
		}

		if (minute != mCurrMinNum1 * 10 + mCurrMinNum2) {
			int m1 = minute / 10;
			int m2 = minute % 10;

			if (m1 != mCurrMinNum1) {
				mCurrMinNum1 = m1;
				mMin1.setText(String.valueOf(mCurrMinNum1));
			}
			if (m2 != mCurrMinNum2) {
				mCurrMinNum2 = m2;
				// The minute units digit is redrawn only when the switcher has a next view to
				// switch to. The cached digit is updated either way.
				if (mMin2.getNextView() != null) {
					mMin2.setText(String.valueOf(mCurrMinNum2));
				}
			}
		}
	}
}

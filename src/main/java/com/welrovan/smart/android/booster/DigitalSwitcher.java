/*
 * Makes the TextViews that a TextSwitcher flips between to animate one clock digit. The
 * constructor reads widget mode, text size and the shadow offsets and radius from XML, then
 * registers itself as the factory. makeView styles each new TextView from either the widget theme
 * or the lock-screen pack, chosen by isWidget, with a bundled font as the fallback.
 */
package com.welrovan.smart.android.booster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welrovan.smart.android.R;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.settings.ThemeSettings;
import com.welrovan.smart.android.utils.TypefaceHelper;

public class DigitalSwitcher extends TextSwitcher implements
		ViewSwitcher.ViewFactory {

	private int mTextColor, mShadowColor;
	private float mShadowDx, mShadowDy, mShadowRadius, mTextSize;
	public Typeface mTypeface = null;
	private boolean isWidget = false;

	public DigitalSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShadowColor = Color.BLACK;
		mTextColor = Color.WHITE;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DigitalSwitcher);
		// Index 0 is widget mode (default true). Indexes 1–4 are the text size (default 57 px),
		// shadow dx, shadow dy and shadow radius, each read as a whole-pixel offset.
		isWidget = a.getBoolean(0, true);
		mTextSize = a.getDimensionPixelOffset(1, 57);
		mShadowDx = a.getDimensionPixelOffset(2, 0);
		mShadowDy = a.getDimensionPixelOffset(3, 0);
		mShadowRadius = a.getDimensionPixelOffset(4, 0);
		a.recycle();

		// This call comes last because setFactory builds the child views at once, so the size and
		// shadow fields must already be read.
		setFactory(this);
	}

	public DigitalSwitcher(Context context) {
		this(context, null);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		// In the layout editor the theme lookups are skipped, and a placeholder "0" is drawn in
		// the default white with a black shadow.
		if (!isInEditMode()) {
			if (isWidget) {
				mTextColor = ThemeSettings.get().getClockTimeColor();
				mShadowColor = ThemeSettings.get().getClockTimeShadowColor();
				mTypeface = ThemeHelper.get().getTheme().getWidgetTypeface();
			} else {
				mTextColor = ThemeHelper.get().getLockPack().getColor("clock_time", Color.WHITE);
				mShadowColor = ThemeHelper.get().getLockPack()
						.getColor("clock_time_shadow", 0x1F000000);
				mTypeface = ThemeHelper.get().getLockPack().getTimeTypeface();
			}
		} else {
			t.setText("0");
		}
		// This also covers themes that return no typeface. The result stays in the field, so later
		// views reuse it.
		if (mTypeface == null) {
			mTypeface = TypefaceHelper.get(getContext(), "font/helveticanue.ttf");
		}

		t.setTypeface(mTypeface);

		// The size is in raw pixels because it came from a dimension attribute.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		t.setTextColor(mTextColor);
		// A shadow color of zero skips the shadow layer entirely.
		if (mShadowColor != 0) {
			t.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
		}
		return t;
	}

}

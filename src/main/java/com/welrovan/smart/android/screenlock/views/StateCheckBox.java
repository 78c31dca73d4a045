/*
 * CheckBox whose top compound drawable is tinted with colorSelect when checked and colorDeselect
 * when not. SRC_ATOP is used, so only the drawable's opaque pixels take the colour.
 */
package com.welrovan.smart.android.screenlock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class StateCheckBox extends CheckBox {

	/**
	 * Shared, mutable statics that ThemeSeekBar also reads, so a change reaches both widgets on
	 * their next setChecked or setEnabled.
	 */
	public static int colorSelect=Color.WHITE;
	public static int colorDeselect=Color.DKGRAY;
	
	@SuppressLint("NewApi")
	public StateCheckBox(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public StateCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateCheckBox(Context context) {
		super(context);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		Drawable drawables[] = getCompoundDrawables();
		Drawable drawable = drawables[1];
		if(drawable!=null)
			drawable.setColorFilter(checked ? colorSelect : colorDeselect, PorterDuff.Mode.SRC_ATOP);
		drawables[1] = drawable;
		// Only the top slot is set again, so any left, right or bottom compound drawable is
		// cleared.
		setCompoundDrawablesWithIntrinsicBounds(null, drawables[1], null, null);
	}
}

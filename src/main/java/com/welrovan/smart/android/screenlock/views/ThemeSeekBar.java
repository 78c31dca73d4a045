/*
 * SeekBar whose track and thumb are tinted with StateCheckBox's shared colours, colorSelect when
 * enabled and colorDeselect when disabled.
 */
package com.welrovan.smart.android.screenlock.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ThemeSeekBar extends SeekBar {
	
	@SuppressLint("NewApi")
	public ThemeSeekBar(Context context, AttributeSet attrs, int defStyle,int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public ThemeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThemeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeSeekBar(Context context) {
		super(context);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		Drawable track=getProgressDrawable();
		Drawable thumb=getThumb();
		// Both drawables get the same colour with SRC_ATOP, so their shapes keep their alpha while
		// their colour is replaced.
		if(track!=null)
			track.setColorFilter(enabled
				? StateCheckBox.colorSelect
				: StateCheckBox.colorDeselect, PorterDuff.Mode.SRC_ATOP);
		if(thumb!=null)
			thumb.setColorFilter(enabled
					? StateCheckBox.colorSelect
					: StateCheckBox.colorDeselect, PorterDuff.Mode.SRC_ATOP);
		setThumb(thumb);
		setProgressDrawable(track);
	}
}

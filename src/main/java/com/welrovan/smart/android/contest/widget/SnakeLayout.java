/*
 * Draws one snake row: a child layout inflated into this FrameLayout shows an icon, a label and a
 * status badge. setData() fills the icon and label, and setPurchaged() is called again whenever
 * ownership or the current snake changes.
 */
package com.welrovan.smart.android.contest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.UserDashboardActivity;

public class SnakeLayout extends FrameLayout {

	public SnakeLayout(Context context) {
		super(context);
		init(null);
	}

	public SnakeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@SuppressLint("NewApi")
	public SnakeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	@SuppressLint("NewApi")
	public SnakeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setClickable(true);
		// Every constructor inflates item_button_tag into this view, so the text, icon and lock
		// ids resolve in later calls.
		inflate(getContext(), R.layout.item_button_tag, this);
	}

	public void setData(int text, int url) {
		TextView tv = (TextView) findViewById(R.id.text);
		ImageView im = (ImageView) findViewById(R.id.icon);
		if (!isInEditMode())
			Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(im);
		tv.setText(text);
		// Text is black on the dashboard screen and white everywhere else.
		if (getContext() instanceof UserDashboardActivity)
			tv.setTextColor(Color.BLACK);
		else
			tv.setTextColor(Color.WHITE);
	}

	public void setPurchaged(boolean purchaged, boolean applied) {
		ImageView im = (ImageView) findViewById(R.id.lock);
		// Three states: an unowned snake shows the lock, an owned current one shows the check, and
		// an owned non-current one hides the badge with INVISIBLE so the row keeps its size.
		im.setVisibility(View.VISIBLE);
		if (purchaged) {
			if (applied)
				im.setImageResource(R.drawable.cn_snake_check);
			else
				im.setVisibility(View.INVISIBLE);
		} else
			im.setImageResource(R.drawable.cn_snake_lock);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

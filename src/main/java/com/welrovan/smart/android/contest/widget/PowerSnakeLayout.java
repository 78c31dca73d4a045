/*
 * Lists each power snake from PowerSnakeUtils._SNAKES as a tappable SnakeLayout row and runs the
 * buy-and-apply flow for them. Purchased keys live in a static list shared by every instance.
 * load() refills that list from the server, and reset() repaints each row's badge from the list
 * and the stored current snake id. A tap sends signed-out users to the login callback; otherwise
 * it opens a dialog whose button buys the snake with coins or, once it is owned, makes it current.
 * set() must provide the activity and listener before any row is tapped.
 */
package com.welrovan.smart.android.contest.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.contest.interfaces.ILoadPowerSnakes;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.PowerSnakeUtils;
import com.welrovan.smart.android.contest.utils.PowerSnakeUtils.PowerSnake;
import com.welrovan.smart.android.contest.utils.UserSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PowerSnakeLayout extends LinearLayout implements OnClickListener {

	private Activity activity;
	private LinearLayout mLinearParent;
	/**
	 * Static, so every instance and every open dialog sees the same purchased keys; only load()
	 * and successful buys change it.
	 */
	private static List<String> snakeKeys = new ArrayList<String>();
	private IOnGameChanged listener;

	public PowerSnakeLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public PowerSnakeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	@SuppressLint("NewApi")
	public PowerSnakeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
	}

	@SuppressLint("NewApi")
	public PowerSnakeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void set(Activity activity, IOnGameChanged listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	public void load(){
		NodeApiRef.get().loadPowerSnake(activity.getApplicationContext(), new ILoadPowerSnakes() {
			
			@Override
			public void onResultSnakes(List<String> snakes) {
				// The list is replaced wholesale, so keys the server no longer returns drop out.
				snakeKeys.clear();
				snakeKeys.addAll(snakes);
				reset();
			}
			
			// A failure leaves the list and the row badges unchanged.
			@Override
			public void onError(String msg) {
				
			}
		});
	}
	
	/**
	 * The children are the SnakeLayout rows built in onFinishInflate, each tagged with its snake
	 * key.
	 */
	public void reset(){
		int size = mLinearParent.getChildCount();
		for(int i=0;i<size;i++){
			View layout = ((SnakeLayout)mLinearParent.getChildAt(i));
			if (layout != null && layout instanceof SnakeLayout && layout.getTag() != null){
				String key = layout.getTag().toString();
				((SnakeLayout) layout).setPurchaged(isPurchaged(key), isApplied(key));
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLinearParent = (LinearLayout) findViewById(R.id.snake_root);
		// Clearing first leaves the container holding only the generated rows.
		mLinearParent.removeAllViews();
		for (PowerSnake snack : PowerSnakeUtils._SNAKES) {
			SnakeLayout layout = new SnakeLayout(getContext());
			layout.setClickable(true);
			layout.setTag(snack.key);
			layout.setOnClickListener(this);
			layout.setData(snack.name, snack.res);
			// At inflate time the shared list may still be empty, so rows can show as locked until
			// load() calls reset().
			layout.setPurchaged(isPurchaged(snack.key), isApplied(snack.key));
			mLinearParent.addView(layout);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			String tag = v.getTag().toString();
			String id = UserSettings.get().getUserId();
			// A missing or empty user id routes to login instead of opening the dialog.
			if(id == null || id.isEmpty()){
				if(listener != null) listener.launchLogin();
				return;
			}
			showAlert(activity, tag);
		}
	}

	private void showAlert(final Activity activity, final String key) {
		if (!ContestUtils.isNetworkAvailable(activity)) {
			ContestUtils.showMessageNoInternet(activity);
			return;
		}
		// The tag must match an enum constant name once upper-cased; Locale.ENGLISH keeps that
		// casing independent of the device language.
		final PowerSnake powerSnake = PowerSnake.valueOf(key.toUpperCase(Locale.ENGLISH));
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout_powersnake, null);

		dialog.setContentView(view);
		// Set dialog
		TextView tvName = (TextView) view.findViewById(R.id.tv_snake_name);
		tvName.setText(powerSnake.name);
		TextView tvDesc = (TextView) view.findViewById(R.id.tv_snake_desc);

		TextView tvPrice = (TextView) view.findViewById(R.id.tv_snake_price);
		tvPrice.setText(activity.getString(R.string.cn_n_coins,powerSnake.coin));

		tvDesc.setText(powerSnake.desc);
		ImageView im = (ImageView) view.findViewById(R.id.im_snake_pic);
		Glide.with(activity).load(powerSnake.res).into(im);

		// The cover image is fetched from the server by key, while the icon comes from the local
		// resource.
		String coverURL = NodeApiRef.getServerUrl() + "/Snakes/" + key + "_cover.webp";
		ImageView imCover = (ImageView) view.findViewById(R.id.snake_cover);
		Glide.with(activity).load(coverURL).fitCenter().into(imCover);
		final Button btnBuy = (Button) view.findViewById(R.id.btn_dialog_buy);
		boolean isPurchaged = isPurchaged(key);
		boolean hasCoin = UserSettings.get().getUserCoin() >= powerSnake.coin;
		boolean applied = isApplied(key);
		
		// The button is enabled only when the snake is not current and is either owned or
		// affordable; for example, an unowned 50-coin snake with 30 coins leaves it disabled and
		// shows the insufficient message.
		btnBuy.setEnabled(!applied && (isPurchaged || hasCoin));
		view.findViewById(R.id.tv_snake_message_insufficient).setVisibility(
				(!hasCoin && !isPurchaged) ? View.VISIBLE : View.GONE);
		// The label reads buy when the snake is unowned, apply when it is owned, and applied when
		// it is current.
		btnBuy.setText(isPurchaged ? (applied ?  R.string.cn_appied_snake: R.string.cn_apply_snake) : R.string.cn_buy_snake);
		
		btnBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Rechecked on each tap because a buy in this same dialog changes the state,
				// turning the next tap into apply.
				if (!isPurchaged(key)) {
					if (!ContestUtils.isNetworkAvailable(activity)) {
						ContestUtils.showMessageNoInternet(activity);
						return;
					}
					// Disabled while the request runs; the callback re-enables it whatever the
					// result.
					v.setEnabled(false);
					if (UserSettings.get().getUserCoin() >= powerSnake.coin) {
						NodeApiRef.get().buyPowerSnake(activity, powerSnake, new IOnTaskDone() {

							@Override
							public void onTaskDone(boolean isSuccess) {
								v.setEnabled(true);
								if (isSuccess) {
									// Adding the key locally avoids a reload, and reset() then
									// unlocks the row.
									snakeKeys.add(powerSnake.key);
									reset();
									btnBuy.setText(R.string.cn_apply_snake);
								} else
									ContestUtils.showToast(activity, Toast.LENGTH_SHORT,
											activity.getString(R.string.cn_buy_error));
							}
						});
					}
					
				} else {
					// Stored upper-cased; isApplied() compares ignoring case.
					UserSettings.get().setCurrentPowerSnakeId(key.toUpperCase(Locale.ENGLISH));
					if (listener != null)
						listener.onGameChanged();
					dialog.dismiss();
					
					// apply the key
					int size = mLinearParent.getChildCount();
					// Only the row whose tag equals key is marked applied, which clears the check
					// on every other row.
					for(int i=0;i<size;i++){
						View layout = ((SnakeLayout)mLinearParent.getChildAt(i));
						if (layout != null && layout instanceof SnakeLayout && layout.getTag() != null){
							((SnakeLayout) layout).setPurchaged(isPurchaged(layout.getTag().toString()), layout.getTag().equals(key));
						}
					}
				}
			}
		});
		view.findViewById(R.id.btn_dialog_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Posted to the UI thread so the dialog is shown on the main thread.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dialog.show();
			}
		});
		
	}

	public interface IOnGameChanged {
		public void onGameChanged();
		
		public void launchLogin();
	}
	
	private boolean isPurchaged(String key){
		return snakeKeys.contains(key);
	}
	
	private boolean isApplied(String key){
		// The comparison ignores case, so a lower-case row key still matches the upper-cased
		// stored id.
		return key.equalsIgnoreCase(UserSettings.get().getCurrentPowerSnakeId());
	}
}

/*
 * Hosts the snake GameView with its direction, pause and restart buttons, score labels,
 * leaderboard button and theme colours, and cycles interstitial ads from three networks around
 * play. onFinishInflate wires the game controls, then the host activity must call initView, which
 * sizes the activity's bars, creates the ad objects, applies colours and listens for high-score
 * changes. The host forwards onShow, onResume, onHide and destroy. Pauses and game overs count
 * towards showing an ad, and score uploads happen on game over. The per-instance adCount decides
 * when to show an ad, and the static adCounter decides which network is tried.
 */
package com.welrovan.smart.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.contest.DashboardActivity;
import com.welrovan.smart.android.contest.ScoreLeaderboardActivity;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.PowerSnakeUtils;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.contest.widget.PowerSnakeLayout;
import com.welrovan.smart.android.diy.ThemeHelper;
import com.welrovan.smart.android.diy.Tool;
import com.welrovan.smart.android.gcm.ThemeNotificationReceiver;
import com.welrovan.smart.android.snakegame.GameView;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.internal.AdPlacement;

public class SnakeGameLayout extends LinearLayout implements InterstitialAd.InterstitialListener {
	protected static final String TAG = "GAMELAYOUT";
	private GameView mGameView;
	private TextView mTvScore, mTvBest;
	private View scrollView;
	private Interstitial interstitial;
	private InterstitialAd mmInterstitialAd;

	/**
	 * Counts pauses and game overs seen with network since the last successful show; reset only
	 * when show returns true.
	 */
	private int adCount = 0;
	private AppLovinInterstitialAdDialog appLovininterstitialAd;
	private AppLovinAd loadedAd;

	/**
	 * Placement name passed to InterstitialAd.createInstance for the Millennial Media ad.
	 */
	public static final String PLACEMENT_ID = "interstitaldynamic1";
	/**
	 * Static, so it is shared by every instance; incremented by each show call that gets past
	 * canShowAd and used to rotate between AppLovin and Appnext.
	 */
	static int adCounter = 0;
	private PowerSnakeLayout mPowerSnakeLayout;
	private ImageView image_controller;
	public SnakeGameLayout(Context context) {
		super(context);
	}

	public SnakeGameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressLint("NewApi")
	public SnakeGameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@SuppressLint("NewApi")
	public SnakeGameLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Looks up the system status_bar_height dimension by name; an identifier of 0 means not found,
	 * and the method then returns 0.
	 */
	public int getStatusBarHeight() {
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}

	/**
	 * Releases both ad objects and removes the "_launcher" listener registered in initView; any
	 * exception from unregistering is swallowed.
	 */
	public void destroy(){
		if(mmInterstitialAd != null)
			mmInterstitialAd.destroy();
		if(interstitial!=null)
			interstitial.destroy();
		try{
			UserSettings.get(getContext()).unRegisterListener("_launcher");
		}
		catch (Exception e){}
	}
	/**
	 * Does nothing until onFinishInflate has found the game view.
	 */
	public void onResume() {
		if(mGameView!=null) {
			mGameView.updatePref(UserSettings.get().getSnakeHighScore());
			String id = UserSettings.get().getUserId();
			boolean show = true;
			// The empty if body means show stays true only for a non-null, non-empty user id.
			if(id!=null&&!id.isEmpty());
			else
				show = false;
			boolean network =  Utilities.isNetworkAvailable(getContext());
			findViewById(R.id.btn_leaderboard).setVisibility(show&&network?View.VISIBLE:View.GONE);
			mGameView.showLeaderBoard(show);
			// The power snake panel loads online data with network and is reset without it.
			if(show&&mPowerSnakeLayout!=null){
				if(network)
					mPowerSnakeLayout.load();
				else
					mPowerSnakeLayout.reset();
			}

		}
	}

	/**
	 * Starts from the theme's game colour; an activity with a power snake identifier overrides it
	 * and shows the reset button, otherwise the button is INVISIBLE and keeps its space.
	 * image_controller must already be set, which initView does before calling this.
	 */
	public void resetColor(Activity act){
		GameView.GameColor color = ThemeHelper.get().getTheme().getGameColor();
		if(PowerSnakeUtils.get().hasPowerSnakeIdentifier(act)){
			color = PowerSnakeUtils.get().getGameColor(act);
			act.findViewById(R.id.btn_snake_reset).setVisibility(View.VISIBLE);
		}
		else
			act.findViewById(R.id.btn_snake_reset).setVisibility(View.INVISIBLE);

		image_controller.setColorFilter(color.colorController, PorterDuff.Mode.SRC_ATOP);
		act.findViewById(R.id.status_view).setBackgroundColor(color.colorStatusBar);
		findViewById(R.id.game_parent).setBackgroundColor(color.colorStatusBar);
		mGameView.setGameColor(color);

		act.findViewById(R.id.theme_tag).setBackgroundColor(color.colorStatusBar);
		act.findViewById(R.id.snake_tag).setBackgroundColor(color.colorStatusBar);
	}

	/**
	 * Needs the host activity's views (scroll_page, power_snake_layout, btn_snake_reset,
	 * status_view, theme_tag, snake_tag) and must run after inflation so the game view and
	 * controls already exist.
	 */
	public void initView(final Activity act){
		scrollView = act.findViewById(R.id.scroll_page);
		image_controller = (ImageView) findViewById(R.id.image_controller);
		mPowerSnakeLayout = (PowerSnakeLayout) act.findViewById(R.id.power_snake_layout);
		// Changing the selected game re-applies colours; a login request opens the dashboard.
		mPowerSnakeLayout.set(act, new PowerSnakeLayout.IOnGameChanged() {
			@Override
			public void onGameChanged() {
				resetColor(act);
			}

			@Override
			public void launchLogin() {
				Utilities.startActivitySafely(act, new Intent(act, DashboardActivity.class));

			}
		});
		act.findViewById(R.id.btn_snake_reset).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Asks for confirmation; on yes it hides the button, clears the stored power snake
				// id, recomputes colours and resets the panel.
				new AlertDialog.Builder(act).setMessage(R.string.cn_reset_snake).setPositiveButton(R.string.reset_btn_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						v.setVisibility(INVISIBLE);
						UserSettings.get().setCurrentPowerSnakeId("");
						resetColor(act);
						mPowerSnakeLayout.reset();
					}
				}).setNegativeButton(R.string.reset_btn_no, null).create().show();
			}
		});

		// The control area is 215dp plus the navigation bar height, and the matching bottom
		// padding keeps the buttons above that bar; e.g. with a 96px bar the area is dp2px(215) +
		// 96 px tall with 96 px of padding.
		findViewById(R.id.game_contol_layout).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tool.dp2px(215, getContext()) + Tool.getNavigationHeight(act)));
		findViewById(R.id.game_contol_layout).setPadding(0,0,0,Tool.getNavigationHeight(act));

		act.findViewById(R.id.status_view).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));


		// Ads are created before colours are applied; create returns at once when ads are not
		// allowed.
		create();

		resetColor(act);

		final Activity context = act;
		// The user id and network are checked again on click; if either fails, the button hides
		// instead of opening the leaderboard.
		findViewById(R.id.btn_leaderboard).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = UserSettings.get().getUserId();
				if(id!=null&&!id.isEmpty()&&Utilities.isNetworkAvailable(act)){
					act.startActivity(new Intent(context, ScoreLeaderboardActivity.class));
				}
				else
					v.setVisibility(View.GONE);

			}
		});

		// Keeps the best-score label in step with stored high-score changes; the "_launcher" key
		// is the one destroy unregisters.
		UserSettings.get(act).registerListener("_launcher", new UserSettings.IonValueChanged() {
			@Override
			public void onScoreUpdated(long s) {
				mTvBest.setText(""+s);
			}

			@Override
			public void onCoinUpdated(long value) {

			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mGameView = (GameView) findViewById(R.id.game_view);
		findViewById(R.id.left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mGameView.right2left(v);

			}
		});
		findViewById(R.id.right).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mGameView.left2right(v);

			}
		});
		findViewById(R.id.up).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mGameView.bottom2top(v);

			}
		});
		findViewById(R.id.bottom).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mGameView.top2bottom(v);

			}
		});
		// The frame and the game view take the size GameView reports, so the board fills its
		// parent exactly.
		findViewById(R.id.game_parent).setLayoutParams(new LinearLayout.LayoutParams(mGameView.getmyWidth(),mGameView.getmyHeight()));
		mGameView.setLayoutParams(new FrameLayout.LayoutParams(mGameView.getmyWidth(),mGameView.getmyHeight()));
		final ImageButton btnPause = (ImageButton) findViewById(R.id.btn_pause);
        btnPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mGameView.onPlayButton();
            }
        });
        findViewById(R.id.btn_restart).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mGameView.restart();
			}
		});
        mTvScore = (TextView)findViewById(R.id.tv_score);
        mTvBest = (TextView)findViewById(R.id.tv_best_score);
        setFocusable(true);
        mGameView.setIScoreUpdateListener(new GameView.IScoreUpdateListener() {
            @Override
            public void onScoreUpdate(long score) {
                mTvScore.setText(""+score);
            }

            @Override
            public void onBestScoreUpdate(long score, boolean isnew) {
                mTvBest.setText(""+score);
            }

            // INIT scrolls the page to its bottom, posted so it runs after layout. A stopped game
            // shows the play icon, counts an ad opportunity and, on OVER, uploads the score. A
            // running game shows the pause icon and reloads a stale ad.
            @Override
            public void onStateChange(GameView.STATE state) {
                if(state == GameView.STATE.INIT) {
                    if (scrollView != null) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, scrollView.getBottom());
                            }
                        });
                    }
                }
                else
                if (!mGameView.isRunningOrStarting()) {
                    btnPause.setImageResource(R.drawable.icon_game_play);
                    if(Utilities.isNetworkAvailable(getContext())&&(state == GameView.STATE.PAUSED || state == GameView.STATE.OVER )){
                        // E.g. the third pause or game over with network calls show; if show
                        // fails, the count stays at 3 or more, so the next event tries again.
                        ++adCount;
                        if(adCount >=3) {
							if (show((Activity) getContext()))
								adCount = 0;
						}
                    }
                    if(state == GameView.STATE.OVER){
                        String id =UserSettings.get(getContext()).getUserId();
						if(id!=null&&!id.isEmpty()&&Utilities.isNetworkAvailable(getContext())){
							long score = mGameView.getscore();
							long hscore = mGameView.getHightscore();
							if(Utilities.isNetworkAvailable(getContext())) {
								NodeApiRef.get().addNewScore(getContext(), id, score);
								// Notifies when the score equals the game's recorded high score or
								// beats the stored one.
								if(score == hscore||score>UserSettings.get().getSnakeHighScore())
									ThemeNotificationReceiver.initNotificationForScore(getContext(), true);
							}

						}
					}
                } else {
                    btnPause.setImageResource(R.drawable.icon_game_pause);
                    // Reloads while playing so that an ad is ready at the next pause.
                    if(UserSettings.get(getContext()).canShowAd()){
                        if(mmInterstitialAd!=null)
                            if(!mmInterstitialAd.isReady()||mmInterstitialAd.hasExpired()||mmInterstitialAd.isDestroyed())
                                load((Activity)getContext());
                    }

                }
            }
        });
	}

	/**
	 * Refreshes labels and leaderboard state, then, only when ads are allowed, creates the Appnext
	 * object if it is missing, reloads stale ads and resets the game.
	 */
	public void onShow(){
		if(mGameView!=null){
			onResume();
			mTvBest.setText(""+mGameView.getHightscore());
			mTvScore.setText(""+mGameView.getscore());
			if(UserSettings.get(getContext()).canShowAd()) {
				if(interstitial==null)
					interstitial = new Interstitial(getContext(), "YOUR_APPNEXT_PLACEMENT_ID");
				if (!interstitial.isAdLoaded())
					interstitial.loadAd();

				if(mmInterstitialAd!=null)
					if(!mmInterstitialAd.isReady()||mmInterstitialAd.hasExpired()||mmInterstitialAd.isDestroyed())
						load((Activity)getContext());
				mGameView.onReset();
			}

		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	public void onHide(){
		if(mGameView!=null){
			mGameView.onHide();
		}
	}
	/**
	 * Casts the context to Activity, so the view must live in an activity. Appnext reloads after
	 * each close and AppLovin after each hide, while this class receives the Millennial Media
	 * callbacks.
	 */
	private void create() {
		if(!UserSettings.get(getContext()).canShowAd()) return;
		final Activity activity = (Activity)getContext();
		if(activity!=null&&!activity.isFinishing()) {
			interstitial = new Interstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID");
			interstitial.setOnAdClosedCallback(new OnAdClosed() {
				@Override
				public void onAdClosed() {
					interstitial.loadAd();
				}
			});
			interstitial.setOrientation("portrait");
			interstitial.setBackButtonCanClose(true);
			interstitial.loadAd();


			try {
				// If creation throws, mmInterstitialAd stays null and the null checks elsewhere
				// skip that network.
				mmInterstitialAd = InterstitialAd.createInstance(PLACEMENT_ID);
				mmInterstitialAd.setListener(this);
			} catch (MMException e) {
				Log.e("TAG", "Error creating interstitial ad", e);
			}
			load(activity);

			appLovininterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
			appLovininterstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd appLovinAd) {
				}

				@Override
				public void adHidden(AppLovinAd appLovinAd) {
					loadApplovin(activity);
				}
			});
			loadApplovin(activity);
		}
	}


	/**
	 * Keeps at most one ready AppLovin ad in loadedAd; a failed request clears it and asks again
	 * at once.
	 */
	private void loadApplovin(final Activity activity) {
		AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

			@Override
			public void adReceived(AppLovinAd appLovinAd) {
				loadedAd = appLovinAd;
			}

			@Override
			public void failedToReceiveAd(int i) {
				loadedAd = null;
				loadApplovin(activity);
			}
		});
	}
	@Override
	public void onLoaded(InterstitialAd interstitialAd) {
		Log.i(TAG, "Interstitial loaded successfully.");
	}

	@Override
	public void onLoadFailed(InterstitialAd interstitialAd, final InterstitialAd.InterstitialErrorStatus errorStatus) {
		Log.i(TAG, errorStatus.toString());
	}

	@Override
	public void onShown(InterstitialAd interstitialAd) {
		Log.i(TAG, "Interstitial shown.");
	}

	/**
	 * Logs the error and requests a new ad, posted to the UI thread while the activity is not
	 * finishing.
	 */
	@Override
	public void onShowFailed(InterstitialAd interstitialAd, final InterstitialAd.InterstitialErrorStatus errorStatus) {
		final Activity activity = (Activity)getContext();
		if(activity!=null&&!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					load(activity);
					Log.i(TAG, errorStatus.toString());
				}
			});

		}
	}

	@Override
	public void onClosed(InterstitialAd interstitialAd) {
		Log.i(TAG, "Interstitial Ad closed.");
	}

	@Override
	public void onClicked(InterstitialAd interstitialAd) {
		Log.i(TAG, "Interstitial Ad clicked.");
	}

	/**
	 * An expired ad is replaced by a fresh load on the UI thread.
	 */
	@Override
	public void onExpired(InterstitialAd interstitialAd) {
		Log.i(TAG, "Interstitial Ad expired.");
		final Activity activity = (Activity)getContext();
		if(activity!=null&&!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					load(activity);
				}
			});
		}
	}

	@Override
	public void onAdLeftApplication(InterstitialAd interstitialAd) {
		Log.i(TAG, "Interstitial Ad left application.");
	}


	/**
	 * Millennial Media is tried first when it is ready and not expired. Otherwise adCounter picks
	 * the network: values 1, 5, 9 go straight to Appnext, while others prefer AppLovin if it has
	 * an ad and fall back to Appnext if loaded. The method returns false only when nothing could
	 * be shown.
	 */
	private boolean show(Activity display){
		if(!UserSettings.get(getContext()).canShowAd())return false;
		adCounter++;
		boolean success = true;
		if(mmInterstitialAd!=null)
        if (mmInterstitialAd.isReady() && !mmInterstitialAd.hasExpired()) {
            AdPlacement.DisplayOptions displayOptions = new AdPlacement.DisplayOptions()
					.setImmersive(true);
            try {
                mmInterstitialAd.show(display, displayOptions);
                return true;
            } catch (MMException e) {
                Log.e(TAG, "Unable to show interstitial ad content, exception occurred");
                e.printStackTrace();
            }
        }
		if(adCounter%4!=1&&isApplovinAvailable()){
			showApplovin();
		}
		else
		if (interstitial != null&&interstitial.isAdLoaded()) {
			interstitial.showAd();
		} else {
			success = false;
			Log.i(TAG, "Unable to show interstitial ad content, InterstitialAd instance is null.");
		}
		return success;
	}



    /**
     * Reloads Appnext if it has no ad and requests a new Millennial Media ad; any exception from
     * that request is ignored.
     */
    private void load(Activity act){
    	if(!UserSettings.get(getContext()).canShowAd()) return;
		if(interstitial!=null)
		if (!interstitial.isAdLoaded()) {
			interstitial.loadAd();
		}
		try {
			InterstitialAd.InterstitialAdMetadata interstitialAdMetadata = new InterstitialAd.InterstitialAdMetadata();

			mmInterstitialAd.load(act, interstitialAdMetadata);
		}catch (Exception e){}
	}

	/**
	 * loadedAd is not cleared here; it is replaced when the load triggered by adHidden succeeds.
	 */
	private void showApplovin(){
		if(loadedAd!=null)
			appLovininterstitialAd.showAndRender(loadedAd);
	}
	boolean isApplovinAvailable() {
		return  loadedAd != null;
	}

}

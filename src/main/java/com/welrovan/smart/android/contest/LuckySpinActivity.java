/*
 * Spin screen that prepares a rewarded Appnext full-screen video plus Millennial Media, Appnext
 * and AppLovin interstitials when it is created, and shows them when the base class asks. loadAd
 * waits two seconds, shows one interstitial, then calls onShowAd. loadWatchAd plays the
 * full-screen video, and only that video's end callback calls onWatchAdComplete. The isDestroyed
 * flag, set in onDestroy, stops both the delayed show and the reward callback once the activity is
 * gone.
 */
package com.welrovan.smart.android.contest;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnVideoEnded;
import com.welrovan.smart.android.gcm.ThemeNotificationReceiver;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.internal.AdPlacement;

public class LuckySpinActivity extends BaseLuckySpinActivity
{
	private FullScreenVideo mFullscreenAd;
	private Interstitial interstitialAd;
	private AppLovinInterstitialAdDialog appLovininterstitialAd;
	private AppLovinAd loadedAd;
	private InterstitialAd mmInterstitialAd;
	public static final String PLACEMENT_ID = "interstitaldynamic1";
	/**
	 * Number of delayed shows so far; unlike the dashboard counter, it is increased after the
	 * choice is made.
	 */
	private int count = 0;
	private boolean isDestroyed = false;


	@Override
	protected void onUserLogin() {
		ThemeNotificationReceiver.register(getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createAds();
	}

	@Override
	protected void loadAd()
	{
		// The Runnable runs two seconds later, so it checks again that the activity is still
		// alive. Worked values: count 0 allows AppLovin, count 1 sends the request to showAppNext,
		// and counts 2 and 3 allow AppLovin again. A ready Millennial Media ad always goes first.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isFinishing() && !isDestroyed) {
					if(isMMAdAvailable())
						showMMAd();
					else if ((count % 4 != 1) && isApplovinAvailable())
						showApplovin();
					else
						showAppNext();
					count++;
					onShowAd();
				}
			}
		},2000);
	}

	@Override
	protected boolean hasAdAvailable()
	{
		// True when any of the three interstitials could be shown now; the full-screen video is
		// not counted.
		return isAppnextAdAvailable() || isMMAdAvailable() || isApplovinAvailable();
	}

	boolean isAppnextAdAvailable()
	{
		return interstitialAd != null && interstitialAd.isAdLoaded();
	}

	boolean isMMAdAvailable()
	{
		return mmInterstitialAd != null && mmInterstitialAd.isReady() && !mmInterstitialAd.hasExpired();
	}

	private void showApplovin()
	{
		if (loadedAd != null)
			appLovininterstitialAd.showAndRender( loadedAd );
	}

	boolean isApplovinAvailable()
	{
		return loadedAd != null;
	}

	private void createAds()
	{

		try
		{
			mFullscreenAd = new FullScreenVideo(this, "YOUR_APPNEXT_PLACEMENT_ID");
			// With both the back button and the close button disabled, neither control can dismiss
			// the video before it ends.
			mFullscreenAd.setBackButtonCanClose(false);
			mFullscreenAd.setOrientation("landscape");
			mFullscreenAd.setShowClose(false);
			mFullscreenAd.setOnVideoEndedCallback(new OnVideoEnded() {
				@Override
				public void videoEnded()
				{
					// The reward is granted only if the video ends while the activity is still
					// alive.
					if (!isDestroyed && !isFinishing()) {
						onWatchAdComplete();
					}
				}
			});
			mFullscreenAd.setOnAdClosedCallback(new OnAdClosed() {
				@Override
				public void onAdClosed()
				{
					// Each close loads the next video so a later loadWatchAd can find one ready.
					mFullscreenAd.loadAd();
				}
			});
			mFullscreenAd.loadAd();
		} catch (Exception ignore) {}
		try
		{
			mmInterstitialAd = InterstitialAd.createInstance(PLACEMENT_ID);
			// Of these callbacks only onExpired acts: it reloads the Appnext and Millennial Media
			// ads on the main thread through load().
			mmInterstitialAd.setListener(new InterstitialAd.InterstitialListener()
			{
				@Override
				public void onLoaded(InterstitialAd interstitialAd)
				{

				}

				@Override
				public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus)
				{

				}

				@Override
				public void onShown(InterstitialAd interstitialAd)
				{

				}

				@Override
				public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus)
				{

				}

				@Override
				public void onClicked(InterstitialAd interstitialAd)
				{

				}

				@Override
				public void onClosed(InterstitialAd interstitialAd)
				{

				}

				@Override
				public void onAdLeftApplication(InterstitialAd interstitialAd)
				{

				}

				@Override
				public void onExpired(InterstitialAd interstitialAd)
				{
					runOnUiThread(new Runnable() {
						public void run() {
							load();
						}
					});
				}
			});
		} catch (MMException e) {
			Log.e("TAG", "Error creating interstitial ad", e);
		}
		interstitialAd = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
		interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
			@Override
			public void onAdClosed() {
				interstitialAd.loadAd();
			}
		});
		interstitialAd.setOrientation("portrait");
		interstitialAd.setBackButtonCanClose(true);

		appLovininterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		// Each hidden AppLovin ad starts a new AppLovin request so loadedAd is filled again.
		appLovininterstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener()
		{
			@Override
			public void adDisplayed(AppLovinAd appLovinAd)
			{

			}

			@Override
			public void adHidden(AppLovinAd appLovinAd)
			{
				loadApplovin();
			}
		});
		// Starts loading the Appnext interstitial and the Millennial Media ad.
		load();
	}

	private void loadApplovin() {
		AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				loadedAd = ad;
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				// A failure clears the stored ad and requests again at once, so requests repeat
				// until one succeeds.
				loadedAd = null;
				loadApplovin();
			}
		});
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Once set, the pending delayed Runnable and the video end callback see the activity as
		// gone.
		isDestroyed = true;
		if(interstitialAd != null)
			interstitialAd.destroy();
		if(mmInterstitialAd != null)
			mmInterstitialAd.destroy();
		if(mFullscreenAd != null)
			mFullscreenAd.destroy();
	}


	private void load()
	{
		// Appnext is loaded only when no ad is loaded. Any exception from the Millennial Media
		// load, including a null instance after creation failed, is swallowed.
		if (interstitialAd != null && !interstitialAd.isAdLoaded())
		{
			interstitialAd.loadAd();
		}

		try
		{
			InterstitialAd.InterstitialAdMetadata metadata = new InterstitialAd.InterstitialAdMetadata();
			mmInterstitialAd.load(this, metadata);
		}
		catch (Exception ignore)
		{

		}
	}

	private void showAppNext()
    {
		// Falls back to AppLovin when no Appnext ad is loaded; if neither is available, nothing is
		// shown.
		if (isAppnextAdAvailable()) {
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.showAd();
			}
		}
		else if(isApplovinAvailable())
			showApplovin();
	}

	private void showMMAd()
    {
		if(isMMAdAvailable())
		{
			AdPlacement.DisplayOptions displayOptions = new AdPlacement.DisplayOptions().setImmersive(true);
			try {
				mmInterstitialAd.show(this, displayOptions);
			} catch (MMException exception) {
				exception.printStackTrace();
			}
		}
		if (isApplovinAvailable()) {
			showApplovin();
		}
		else
		{
			showAppNext();
		}

	}

	@Override
	protected boolean loadWatchAd() {

		boolean loaded = false;
		// Returns true only when a loaded video was started. The reward depends on the video end
		// callback, not on this return value.
		if (mFullscreenAd != null && mFullscreenAd.isAdLoaded()) {
			mFullscreenAd.showAd();
			loaded = true;
		}

		return loaded;
	}


}

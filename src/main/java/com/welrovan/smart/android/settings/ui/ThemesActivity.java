/*
 * Shows the theme collection screen once write-storage permission is settled, and runs ads around
 * it: interstitials from three networks and alternating banners inside the ad_parent frame.
 * onCreate either calls init directly or goes through requestPermission. In that case the
 * permissionRequested flag makes onResume check the grant and then call init or finish. init loads
 * the "_theme" preferences and builds the ads through showAds and loadBanner. Each ad path first
 * checks UserSettings.canShowAd. Every second activity result tries show and falls back to load,
 * and onLoadCompleted can offer at most one recommended theme per day.
 */
package com.welrovan.smart.android.settings.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.gcm.ThemeNotificationReceiver;
import com.welrovan.smart.android.theme.ThemesCollectionActivity;
import com.welrovan.smart.android.theme.utils.ThemePojo;
import com.welrovan.smart.android.theme.utils.ThemeUtils;
import com.welrovan.smart.android.utils.PermisssionUtils;
import com.welrovan.smart.android.wizard.DialogUtils;
import com.millennialmedia.InlineAd;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.internal.AdPlacement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

public class ThemesActivity extends ThemesCollectionActivity implements InterstitialAd.InterstitialListener {
    protected static final String TAG = "TAG";
	public static final String PLACEMENT_ID = "interstitaldynamic1";

	/**
	 * Created in showAds; stays null when ads are disabled or createInstance throws, so show
	 * checks for null and load catches the failure.
	 */
	private InterstitialAd mmInterstitialAd;

	private Interstitial interstitial;
	/**
	 * Counts activity results; onActivityResult only tries an interstitial when this is even, so
	 * on every second return.
	 */
	private int count = 0;
	private AppLovinInterstitialAdDialog appLovininterstitialAd;
    /**
     * Last interstitial fetched by loadApplovin and consumed by show; set back to null when a
     * fetch fails.
     */
    private AppLovinAd loadedAd;
    private FrameLayout adParent;
    private SharedPreferences mPreferences;
    /**
     * Static, so it is shared by every instance and outlives a recreated activity in the same
     * process. Odd values pick the AppLovin banner and even values the Millennial one. show also
     * increments it after an AppLovin interstitial, which shifts the next banner choice.
     */
    private static int bannerCounter = 0;
    /**
     * Set only when PermisssionUtils.onWallpaperPermission returns true, so onResume checks the
     * grant exactly once after that prompt.
     */
    private boolean permissionRequested = false;

    /**
     * Example: the first result makes count 1 and nothing happens; the second makes it 2 and, if
     * the network is up, show runs; if no network had an ad ready, load prepares one for next
     * time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        count++;
        if (count % 2 == 0 && Utilities.isNetworkAvailable(this)) {
            if (!show()) {
                load();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the earn-from-theme flag whenever this screen is destroyed, before the
        // interstitials are released.
        UserSettings.get(getApplicationContext()).setCanEarnFromSetTheme(false);
        if (interstitial != null)
            interstitial.destroy();
        if (mmInterstitialAd != null) {
            mmInterstitialAd.destroy();
        }
    }

    /**
     * Builds all three interstitials, then load requests the Millennial and Appnext ones. After a
     * display Appnext reloads in onAdClosed and AppLovin in adHidden, so each keeps an ad queued.
     * An MMException is only logged and leaves mmInterstitialAd null.
     */
    private void showAds() {
        if (!UserSettings.get(getApplicationContext()).canShowAd()) {
            return;
        }
        try {
            mmInterstitialAd = InterstitialAd.createInstance(PLACEMENT_ID);
            mmInterstitialAd.setListener(ThemesActivity.this);
        } catch (MMException e) {
            Log.e(TAG, "Error creating interstitial ad", e);
        }
        interstitial = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                interstitial.loadAd();
            }
        });
        interstitial.setOrientation("portrait");
        interstitial.setBackButtonCanClose(true);
        interstitial.loadAd();

        appLovininterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        appLovininterstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {}

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                loadApplovin();
            }
        });
        load();
    }

    /**
     * Prompts only when shouldAskPermission is true; the dialog cannot be cancelled. Continue
     * hands off to PermisssionUtils, and Not now finishes the activity because init has not run.
     */
    @SuppressLint("NewApi")
    public void requestPermission() {
        if (PermisssionUtils.shouldAskPermission()) {
            new AlertDialog.Builder(this).setTitle(R.string.permission_dialog_title_other).setCancelable(false).setMessage(R.string.permission_desc_storage).setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (PermisssionUtils.onWallpaperPermission(ThemesActivity.this)) {
                        permissionRequested = true;
                    }
                }
            }).setNegativeButton(R.string.btn_not_now, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();

        }
    }

    /**
     * The flag is cleared before the check so later resumes don't repeat it; without the grant the
     * screen closes instead of running init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(permissionRequested){
            permissionRequested = false;
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                init();
            } else{
                finish();
            }
        }
    }

    /**
     * Runs init at once when no prompt is needed or the permission is already granted; otherwise
     * init waits for onResume after the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (PermisssionUtils.shouldAskPermission() && ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
                init();
        }
    }

    /**
     * Assigns mPreferences, which onLoadCompleted reads, and adParent, which showAds and both
     * banner loaders need, before the ads are built.
     */
    @Override
    protected void init() {
            super.init();
            mPreferences = getApplicationContext().getSharedPreferences("_theme", MODE_PRIVATE);
            ThemeNotificationReceiver.initNotification(this, false);
            adParent = (FrameLayout) findViewById(R.id.ad_parent);
            showAds();
            loadBanner();
      }

    /**
     * Fallback used when an AppLovin or Millennial banner fails. It empties adParent first so the
     * failed view is removed, and empties it again on an Appnext error, leaving no banner.
     */
    private void loadAppNextBanner() {
        adParent.removeAllViews();
        if (!UserSettings.get(getApplicationContext()).canShowAd()) {
            return;
        }
        BannerView bannerView = new BannerView(ThemesActivity.this);
        bannerView.setPlacementId("YOUR_APPNEXT_PLACEMENT_ID");
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError adError) {
                super.onError(adError);
                adParent.removeAllViews();
            }

            @Override
            public void onAdLoaded(String bannerID) {
                super.onAdLoaded(bannerID);
            }
        });
        bannerView.loadAd(new BannerAdRequest());
        adParent.addView(bannerView);
    }

    private void loadBanner() {
        adParent.removeAllViews();
        if (!UserSettings.get(getApplicationContext()).canShowAd()) {
            return;
        }
        // Alternate between AppLovin and Millennial Media banners; both fall back to Appnext
        bannerCounter++;
        // Example: from 0 the increment gives 1, so AppLovin is used; the next call gives 2, so
        // Millennial is used.
        if(bannerCounter % 2 == 1) {
            final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, ThemesActivity.this);
            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {}

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // The failure callback posts to the UI thread because loadAppNextBanner
                    // changes the view hierarchy.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAppNextBanner();
                        }
                    });
                }
            });
            // The view is added before loadNextAd so it is already in the layout when the ad
            // arrives.
            adParent.addView(adView);
                    adView.loadNextAd();
        } else {
                try {
                    // createInstance is given adParent as the container, so the inline banner is
                    // placed there without an addView call.
                    InlineAd inlineAd = InlineAd.createInstance("smallbanner", adParent);
                    inlineAd.setListener(new InlineAd.InlineListener() {
                        @Override
                        public void onRequestSucceeded(InlineAd inlineAd) {
                        }

                        @Override
                        public void onRequestFailed(InlineAd inlineAd, final InlineAd.InlineErrorStatus inlineErrorStatus) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadAppNextBanner();
                                }
                            });
                        }

                        @Override
                        public void onClicked(InlineAd inlineAd) {

                        }

                        @Override
                        public void onResize(InlineAd inlineAd, int i, int i1) {

                        }

                        @Override
                        public void onResized(InlineAd inlineAd, int i, int i1, boolean b) {

                        }

                        @Override
                        public void onExpanded(InlineAd inlineAd) {

                        }

                        @Override
                        public void onCollapsed(InlineAd inlineAd) {

                        }

                        @Override
                        public void onAdLeftApplication(InlineAd inlineAd) {

                        }
                    });
                    // Refresh interval in milliseconds: 30 * 1000 = 30000, one new banner every 30
                    // seconds.
                    inlineAd.setRefreshInterval(30 * 1000);
                    InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(InlineAd.AdSize.BANNER);
                    inlineAd.request(inlineAdMetadata);

                } catch (MMException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Requests an Appnext ad only when none is already loaded. Any exception from the Millennial
     * load is swallowed, including one thrown while mmInterstitialAd is still null.
     */
    private void load() {
        if (!UserSettings.get(getApplicationContext()).canShowAd()) {
            return;
        }
        if (interstitial != null && !interstitial.isAdLoaded()) {
            interstitial.loadAd();
        }
        try {
            InterstitialAd.InterstitialAdMetadata interstitialAdMetadata = new InterstitialAd.InterstitialAdMetadata();
            mmInterstitialAd.load(ThemesActivity.this, interstitialAdMetadata);
        } catch (Exception ignored) { }
    }

    /**
     * Skipped when the intent carries "from_theme" or the activity is ending. The first call only
     * records a timestamp. Later calls, once more than a day has passed and the network is up, ask
     * ThemeUtils for a recommendation and pass the packages already recommended.
     */
    @Override
    protected void onLoadCompleted(boolean isSuccess) {
        if(!getIntent().hasExtra("from_theme") && !isDestroyed() && !isFinishing()){
           long times = mPreferences.getLong("time_theme_dialog", 0);
           if(times == 0){
               mPreferences.edit().putLong("time_theme_dialog", System.currentTimeMillis()).apply();
           } else if(System.currentTimeMillis() - times > AlarmManager.INTERVAL_DAY && Utilities.isNetworkAvailable(this)){
               // Copied into a new list because a set returned by getStringSet must not be
               // modified; it is written back as a fresh HashSet.
               final List<String> packs = new ArrayList<>(mPreferences.getStringSet("packages_recommeded", new TreeSet<String>()));
               ThemeUtils.get().getRecommendTheme(getApplicationContext(), packs, new ThemeUtils.ThemeReader() {
                   @Override
                   public void onTheme(ThemePojo theme) {
                       // Example: timestamp at T, call at T plus 25 hours. A theme that is not
                       // installed is shown, its package is recorded and T is reset. An installed
                       // theme leaves T unchanged, so the next load checks again.
                       if(!theme.isInstalled()){
                           packs.add(theme.getPackageName());
                           DialogUtils.showNewThemeDialog(ThemesActivity.this, theme, theme.getUrlIcon(), theme.getUrlPromo());
                           mPreferences.edit().putLong("time_theme_dialog", System.currentTimeMillis()).putStringSet("packages_recommeded", new HashSet<>(packs)).apply();
                       }
                   }
               });
           }
        }
    }

    @Override
    public void onLoaded(InterstitialAd interstitialAd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Interstitial loaded successfully.");
            }
        });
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
     * A failed show requests a fresh ad on the UI thread so one can be ready for the next attempt.
     */
    @Override
    public void onShowFailed(InterstitialAd interstitialAd, final InterstitialAd.InterstitialErrorStatus errorStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
                Log.i(TAG, errorStatus.toString());
            }
        });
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
     * An expired ad cannot be shown (show rejects hasExpired), so a new one is requested.
     */
    @Override
    public void onExpired(InterstitialAd interstitialAd) {
       Log.i(TAG, "Interstitial Ad expired.");
       runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
        Log.i(TAG, "Interstitial Ad left application.");
    }

    /**
     * Tries Millennial first, then AppLovin, then Appnext. It returns true once a show call is
     * made; Millennial counts only if show does not throw.
     */
    private boolean show() {
        if (!UserSettings.get(getApplicationContext()).canShowAd()) {
            return false;
        }
        boolean s = false;
        if (mmInterstitialAd != null && mmInterstitialAd.isReady() && !mmInterstitialAd.hasExpired()) {
	        AdPlacement.DisplayOptions displayOptions = new AdPlacement.DisplayOptions().setImmersive(true);
            try {
	            mmInterstitialAd.show(ThemesActivity.this, displayOptions);
                s = true;
	        } catch (MMException e) {
	            Log.e(TAG, "Unable to show interstitial ad content, exception occurred");
	            e.printStackTrace();
	        }
        } else {
            // AppLovin is skipped when bannerCounter % 4 == 1. Example: counter 2 with an ad
            // present shows it and becomes 3; 3 still qualifies; 5 is skipped and falls to
            // Appnext.
            if(bannerCounter % 4 != 1 && loadedAd != null) {
                appLovininterstitialAd.showAndRender(loadedAd);
                s = true;
                bannerCounter++;
            } else {
                if(interstitial != null && interstitial.isAdLoaded()) {
                    interstitial.showAd();
                    s = true;
                }else{
                    Log.i(TAG, "Unable to show interstitial ad content, InterstitialAd instance is null.");
                }
            }
        }
        return s;
    }

    /**
     * Fetches one interstitial into loadedAd; on failure it clears loadedAd and calls itself again
     * from the failure callback.
     */
    private void loadApplovin(){
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int i) {
                loadedAd = null;
                loadApplovin();
            }
        });
    }
}

/*
 * Dashboard screen that prepares interstitials from three ad networks when it is created and user
 * settings allow ads, then shows at most one per request. It also turns taps on earning tasks into
 * UserSettings flags and navigation. showAds must run first: it creates the Millennial Media ad
 * that loadMM and show use, starts the Appnext and AppLovin loads, and finally loads the
 * Millennial Media ad. show() tries Millennial Media first, then AppLovin or Appnext according to
 * a call counter, and is reached from showFullAd and from the Millennial Media load callback. The
 * task handlers need a network and a logged-in user before acting.
 */
package com.welrovan.smart.android.contest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.config.HomeUtils;
import com.welrovan.smart.android.contest.interfaces.IOnTaskDone;
import com.welrovan.smart.android.contest.utils.ContestUtils;
import com.welrovan.smart.android.contest.utils.NodeApiRef;
import com.welrovan.smart.android.contest.utils.UserSettings;
import com.welrovan.smart.android.gcm.ThemeNotificationReceiver;
import com.welrovan.smart.android.screenlock.ScreenRecieverService;
import com.welrovan.smart.android.settings.LockSetting;
import com.welrovan.smart.android.settings.ui.ThemesActivity;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.internal.AdPlacement;

public class DashboardActivity extends UserDashboardActivity implements InterstitialAd.InterstitialListener {
    protected static final String TAG = "TAG";
    private InterstitialAd mmInterstitialAd;
    private Interstitial interstitial;
    /**
     * Counts the show() calls that got past the settings check; it chooses between AppLovin and
     * Appnext and is never reset.
     */
    private int counter = 0 ;
    private AppLovinInterstitialAdDialog appLovininterstitialAd;
    /**
     * Holds the last AppLovin ad received by the load listener in showAds; it is null before one
     * arrives or after a failed load.
     */
    private AppLovinAd loadedAd;
    public static final String PLACEMENT_ID = "interstitaldynamic1";



    /**
     * Delegates to show() and drops whether an ad was actually shown.
     */
    @Override
    void showFullAd() {
        show();
    }

    @Override
    protected void onUserLogin() {
        ThemeNotificationReceiver.register(getApplicationContext());
    }

    private void showApplovin() {
        // showAndRender is only reached with a received ad, so calling this before any AppLovin
        // load finishes does nothing.
        if (loadedAd != null)
            appLovininterstitialAd.showAndRender( loadedAd );
    }
    boolean isApplovinAvailable(){
        return loadedAd != null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAds();
    }

    private void showAds() {
        // When ads are disabled for this user nothing is created, so every ad field stays null and
        // the null checks in show and onDestroy apply.
        if(!UserSettings.get(getApplicationContext()).canShowAd()){
            return;
        }
        // A failed createInstance is logged and leaves mmInterstitialAd null; the rest of the
        // setup still runs.
        try {
            mmInterstitialAd = InterstitialAd.createInstance(PLACEMENT_ID);
            mmInterstitialAd.setListener(this);
        } catch (MMException e) {
            Log.e(TAG, "Error creating interstitial ad", e);
        }
        interstitial = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");



        // Each close of the Appnext interstitial starts loading the next one, so a later show()
        // can find an ad ready.
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                interstitial.loadAd();
            }
        });
        interstitial.setOrientation("portrait");
        interstitial.setBackButtonCanClose(true);
        interstitial.loadAd();

        // The dialog is created once and reused; showApplovin only renders into it after
        // loadNextAd has stored an ad in loadedAd.
        appLovininterstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance ( this ), this);

        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL,
                new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        loadedAd = ad;
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        loadedAd = null;
                    }
                } );

        // Runs after mmInterstitialAd is created above; its onLoaded callback then calls show().
        loadMM();
    }

    @Override
    protected void onDestroy() {
        // Both guards are needed because showAds may have returned before creating these objects.
        if(interstitial!=null)
        interstitial.destroy();
        if(mmInterstitialAd!=null)
            mmInterstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onContestItemClick(View v) {
        // The tap is ignored when canShowNoNetwork reports true, and without a user the login
        // dialog opens instead.
        if(canShowNoNetwork())
            return;

        if(null==mUser){
            showLoginDialog();
            return;
        }
        // Each task has a row id and a button id that share one case. Every task except the lock
        // task sets a UserSettings earn flag before opening the screen that carries it out.
        switch (v.getId()) {
            case R.id.lin_contest_search:
            case R.id.btn_contest_search:
                UserSettings.get(getApplicationContext()).setCanEarnFromSearch(true);
                openSearch();
                break;
            case R.id.lin_contest_boost:
            case R.id.btn_contest_boost:
                UserSettings.get(getApplicationContext()).setCanEarnBoostPhone(true);
                openBoost();
                break;
            case R.id.lin_contest_set_theme:
            case R.id.btn_contest_set_theme:
                UserSettings.get(getApplicationContext()).setCanEarnFromSetTheme(true);
                setOpenNewTheme();
                break;
            case R.id.lin_contest_enable_lock:
            case R.id.btn_contest_enable_lock:
                // Acts only while the lock screen is off, so taps after it has been enabled do
                // nothing here.
                if(!LockSetting.get().isLockScreenEnable())
                {
                    LockSetting.get().setLockScreenEnable(true);
                    // A failure to start the service is ignored and the enable broadcast is still
                    // sent.
                    try{
                        ScreenRecieverService.startService(getApplicationContext());
                    }catch (Exception ignore)
                    {
                    }
                    // setPackage limits delivery of the broadcast to receivers in this app.
                    sendBroadcast(new Intent("com.welrovan.smart.android.ScreenRecieverService.ENABLE").setPackage(getPackageName()));
                    // When isApply is true, the callback disables both controls and makes the row
                    // and its divider visible. When it is false, both stay enabled and visibility
                    // is left as it was.
                    ContestUtils.addCompleteTask(this, "enable_lock_screen", NodeApiRef._CONTEST_COIN_MAP.get("enable_lock_screen"), new IOnTaskDone() {
                        @Override
                        public void onTaskDone(boolean isApply) {
                            boolean enable = !isApply;
                            findViewById(R.id.lin_contest_enable_lock).setEnabled(enable);
                            findViewById(R.id.btn_contest_enable_lock).setEnabled(enable);
                            if(!enable){
                                findViewById(R.id.lin_contest_enable_lock).setVisibility(View.VISIBLE);
                                findViewById(R.id.divider_set_lock).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
            case R.id.lin_contest_set_default:
            case R.id.btn_contest_set_default:
                UserSettings.get(getApplicationContext()).setCanEarnBySetDefault(true);
                openSetDefault();
                break;
            default:
                break;
        }
    }

    protected void setOpenNewTheme() {
        // Opens the theme list with the set_theme extra and closes the dashboard.
        startActivity(new Intent(this, ThemesActivity.class).putExtra("set_theme", true));
        finish();
    }

    protected void openSearch() {
        Intent in = new Intent(this, Launcher.class);
        in.putExtra("_action_user_search", true);
        // REORDER_TO_FRONT brings an existing Launcher activity forward instead of stacking a new
        // one, and the dashboard then finishes.
        in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
        finish();
    }

    protected void openBoost() {
        Intent in = new Intent(this, Launcher.class);
        in.putExtra("_action_boost", true);
        in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
        finish();
    }

    protected void openSetDefault() {
        HomeUtils.setHomeTask(this, Launcher.class);
    }

    @Override
    int getStatusBarHeight() {
            // Gives the system status bar height in pixels, or 0 when no status_bar_height dimen
            // exists, because getIdentifier returns 0 for a missing resource.
            int result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            return result;
    }

    @Override
    boolean isHomeSet() {
        return HomeUtils.isDefaultSet(getApplicationContext());
    }

    @Override
    boolean isLockSet() {
        return LockSetting.get().isLockScreenEnable();
    }

    @Override
    public void onEarnOnSpinClick(View v) {
        startActivity(new Intent(this, LuckySpinActivity.class));
    }

    @Override
    public void onGamePlayClick(View v)
    {
        if(canShowNoNetwork())
            return;

        if(null==mUser){
            showLoginDialog();
            return;
        }
        Intent in = new Intent(this, Launcher.class);
        in.putExtra("_play_snake_game", true);
        in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
        finish();
    }

    @Override
    protected void onGameColorChanged() {
        // Sets a static flag on Launcher instead of calling it, so the change waits until Launcher
        // reads the flag.
        Launcher.mShouldResetGame = true;
    }

    @Override
    public void onLoaded(InterstitialAd interstitialAd) {
        // runOnUiThread moves the work to the main thread, so show() runs there whatever thread
        // delivered the callback; a finished load triggers show() at once.
        runOnUiThread(new Runnable() {
            public void run() {
                show();
                Log.i(TAG, "Interstitial loaded successfully.");
            }
        });
    }

    @Override
    public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        Log.i(TAG, interstitialErrorStatus.toString());
    }

    @Override
    public void onShown(InterstitialAd interstitialAd) {
        Log.i(TAG, "Interstitial shown.");
    }

    @Override
    public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        // When the Millennial Media ad fails to show, the Appnext interstitial is loaded through
        // loadAp if it is not already loaded.
        runOnUiThread(new Runnable() {
            public void run() {
                loadAp();
                Log.i(TAG, interstitialErrorStatus.toString());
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

    @Override
    public void onExpired(InterstitialAd interstitialAd) {
        Log.i(TAG, "Interstitial Ad expired.");
        // An expired Millennial Media ad is loaded again, and its onLoaded callback will then try
        // to show it.
        runOnUiThread(new Runnable() {
            public void run() {
                loadMM();
            }
        });
    }

    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
        Log.i(TAG, "Interstitial Ad left application.");
    }
    /**
     * Returns whether any ad was shown. It returns false at once when ads are disabled, without
     * counting the attempt.
     */
    private boolean show() {
        boolean haseShow = false;
        if(!UserSettings.get(getApplicationContext()).canShowAd()){
            return haseShow;
        }

        // Incremented before any check, so the first attempt sees 1.
        counter++;
        // Millennial Media wins when it is ready and not expired; if show throws, the exception is
        // logged and the other networks are tried.
        if (mmInterstitialAd != null && mmInterstitialAd.isReady() && !mmInterstitialAd.hasExpired()) {
            AdPlacement.DisplayOptions displayOptions = new AdPlacement.DisplayOptions().setImmersive(true);
            try {
                mmInterstitialAd.show(this, displayOptions);
                haseShow = true;
            } catch (MMException exception) {
                Log.e(TAG, "Unable to show interstitial ad content, exception occurred");
                exception.printStackTrace();
            }
        }

        if(!haseShow)
        {
            // AppLovin is skipped on every fourth attempt in favour of Appnext
            if(isApplovinAvailable() && (counter % 4) != 1){

                showApplovin();
                haseShow = true;
            }
            else if(interstitial != null && interstitial.isAdLoaded()) {
                interstitial.showAd();
                haseShow = true;
            }
            else {
                Log.i(TAG, "Unable to show interstitial ad content, InterstitialAd instance is null.");
            }
        }
        return haseShow;
    }


    /**
     * Loads the Appnext interstitial only when none is loaded, so an ad already waiting is kept.
     */
    private void loadAp() {
        if(!UserSettings.get(getApplicationContext()).canShowAd()){
            return;
        }

        if (interstitial != null && !interstitial.isAdLoaded()) {
            interstitial.loadAd();
        }
    }

    private void loadMM() {
        if(!UserSettings.get(getApplicationContext()).canShowAd()){
            return;
        }

        try
        {
            InterstitialAd.InterstitialAdMetadata metadata = new InterstitialAd.InterstitialAdMetadata();
            // If createInstance failed, mmInterstitialAd is null and the resulting exception is
            // caught, so nothing loads.
            mmInterstitialAd.load(this, metadata);
        }
        catch (Exception ignore)
        {

        }
    }

}

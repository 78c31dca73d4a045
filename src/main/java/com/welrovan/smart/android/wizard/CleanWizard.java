package com.welrovan.smart.android.wizard;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.welrovan.smart.android.contest.utils.UserSettings;

/**
 * The ad slot of the launcher's panels: a banner while ads may be shown (not during the ad-free
 * period bought with coins).
 */
public class CleanWizard {
    private static AppLovinAdView sAdView;

    private CleanWizard() {
    }

    /** Loads a banner into the slot, in place of the one before. */
    public static void loadAdnShow(final Activity activity, final FrameLayout parent) {
        releaseAd();
        parent.removeAllViews();
        if (activity == null || !UserSettings.get(activity).canShowAd()) {
            return;
        }
        sAdView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
        sAdView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeAllViews();
                    }
                });
            }
        });
        parent.addView(sAdView);
        sAdView.loadNextAd();
    }

    /** Lets the banner go. */
    public static void releaseAd() {
        sAdView = null;
    }
}

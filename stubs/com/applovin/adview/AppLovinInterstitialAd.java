/* Stand-in for the AppLovin ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listeners at once. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}

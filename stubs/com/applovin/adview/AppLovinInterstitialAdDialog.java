/* Stand-in for the AppLovin ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listeners at once. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.listener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        if (listener != null) {
            listener.adDisplayed(ad);
            listener.adHidden(ad);
        }
    }
}

/* Stand-in for the AppLovin ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listeners at once. */
package com.applovin.sdk;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.adReceived(new AppLovinAd(size));
    }
}

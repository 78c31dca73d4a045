/* Stand-in for the AppLovin ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listeners at once. */
package com.applovin.sdk;

public class AppLovinAd {
    final AppLovinAdSize size;

    AppLovinAd(AppLovinAdSize size) {
        this.size = size;
    }
}

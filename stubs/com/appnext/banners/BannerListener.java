/* Stand-in for the Appnext ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered callbacks at once. */
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    public void onError(AppnextError error) {
    }

    public void onAdLoaded(String bannerId) {
    }
}

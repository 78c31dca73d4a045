/* Stand-in for the Appnext ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered callbacks at once. */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOrientation(String orientation) {
    }

    public void setBackButtonCanClose(boolean canClose) {
    }

    public void loadAd() {
        loaded = true;
        if (onAdLoaded != null) onAdLoaded.adLoaded(placementId);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        onShown();
        if (onAdClosed != null) onAdClosed.onAdClosed();
    }

    protected void onShown() {
    }

    public void destroy() {
        loaded = false;
    }
}

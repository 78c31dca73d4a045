/* Stand-in for the Millennial Media ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listener at once. */
package com.millennialmedia;

import android.content.Context;

import com.millennialmedia.internal.AdPlacement;

public class InterstitialAd {
    private InterstitialListener listener;
    private boolean ready;
    private boolean destroyed;

    public interface InterstitialListener {
        void onLoaded(InterstitialAd ad);

        void onLoadFailed(InterstitialAd ad, InterstitialErrorStatus status);

        void onShown(InterstitialAd ad);

        void onShowFailed(InterstitialAd ad, InterstitialErrorStatus status);

        void onClosed(InterstitialAd ad);

        void onClicked(InterstitialAd ad);

        void onAdLeftApplication(InterstitialAd ad);

        void onExpired(InterstitialAd ad);
    }

    public static class InterstitialErrorStatus {
    }

    public static class InterstitialAdMetadata {
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        return new InterstitialAd();
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Becomes ready and calls onLoaded at once, fetching nothing; the SDK loads over the network
     * and reports later.
     */
    public void load(Context context, InterstitialAdMetadata metadata) {
        ready = !destroyed;
        if (ready && listener != null) listener.onLoaded(this);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean hasExpired() {
        return false;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Shows nothing and calls onShown then onClosed at once, unlike the SDK.
     */
    public void show(Context context, AdPlacement.DisplayOptions options) throws MMException {
        if (!ready) throw new MMException("no ad loaded");
        ready = false;
        if (listener != null) {
            listener.onShown(this);
            listener.onClosed(this);
        }
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}

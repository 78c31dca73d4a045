/* Stand-in for the Millennial Media ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listener at once. */
package com.millennialmedia;

import android.view.ViewGroup;

public class InlineAd {
    private InlineListener listener;

    public interface InlineListener {
        void onRequestSucceeded(InlineAd ad);

        void onRequestFailed(InlineAd ad, InlineErrorStatus status);

        void onClicked(InlineAd ad);

        void onResize(InlineAd ad, int width, int height);

        void onResized(InlineAd ad, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd ad);

        void onCollapsed(InlineAd ad);

        void onAdLeftApplication(InlineAd ad);
    }

    public static class InlineErrorStatus {
    }

    public enum AdSize {
        BANNER
    }

    public static class InlineAdMetadata {
        public InlineAdMetadata setAdSize(AdSize size) {
            return this;
        }
    }

    public static InlineAd createInstance(String placementId, ViewGroup parent) throws MMException {
        return new InlineAd();
    }

    public void setListener(InlineListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored: no refresh here, unlike the SDK, which reloads at this interval.
     */
    public void setRefreshInterval(int millis) {
    }

    public void request(InlineAdMetadata metadata) {
        if (listener != null) listener.onRequestSucceeded(this);
    }
}

/* Stand-in for the Appnext ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered callbacks at once. */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnVideoEnded;

public class FullScreenVideo extends Interstitial {
    private OnVideoEnded onVideoEnded;

    public FullScreenVideo(Context context, String placementId) {
        super(context, placementId);
    }

    public void setShowClose(boolean showClose) {
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    @Override
    protected void onShown() {
        if (onVideoEnded != null) onVideoEnded.videoEnded();
    }
}

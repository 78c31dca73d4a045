/* Stand-in for the Appnext ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered callbacks at once. */
package com.appnext.banners;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        if (listener != null) listener.onAdLoaded(placementId);
    }
}

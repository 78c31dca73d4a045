/* Stand-in for the AppLovin ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listeners at once; a banner view takes a banner's height. */
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    private final AppLovinAdSize size;
    private AppLovinAdLoadListener listener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    /** A banner takes the width it is given and a banner's height, 50dp, whatever its slot offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        // Loads nothing without a listener, where the real view loads regardless.
        if (listener != null) {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, listener);
        }
    }
}

/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): an app-open ad. Every load is
 * filled at once with a placeholder; showing it uses PlaceholderAd.
 */
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd {
    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private PlaceholderAd ad;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad = new PlaceholderAd(adUnitId);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        PlaceholderAd shown = ad;
        ad = null;
        shown.show(context, listener);
    }
}

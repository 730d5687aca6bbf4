/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): what the app-open ad and the
 * interstitial share. Every load is filled at once with a placeholder; showing it uses PlaceholderAd.
 */
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private PlaceholderAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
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

    void show(Context context) {
        PlaceholderAd shown = ad;
        ad = null;
        shown.show(context, listener);
    }
}

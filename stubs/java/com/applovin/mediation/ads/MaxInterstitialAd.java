/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): an interstitial. Every load is
 * filled at once with a placeholder; showing it uses PlaceholderAd over the given activity.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private PlaceholderAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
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

    public void showAd(Activity activity) {
        PlaceholderAd shown = ad;
        ad = null;
        shown.show(activity, listener);
    }
}

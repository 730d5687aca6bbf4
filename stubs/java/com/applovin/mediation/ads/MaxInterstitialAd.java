/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): an interstitial, shown over the
 * activity it is given.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}

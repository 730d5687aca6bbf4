/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): an app-open ad, shown over the
 * context it was made with.
 */
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends FullscreenAd {
    private final Context context;

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
        this.context = context;
    }

    public void showAd() {
        show(context);
    }
}

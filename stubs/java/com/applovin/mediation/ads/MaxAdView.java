/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): a banner. Loading fills it at
 * once with a placeholder, the word "Ad".
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class MaxAdView extends TextView {
    public MaxAdView(String adUnitId, Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void loadAd() {
        setText("Ad");
    }
}

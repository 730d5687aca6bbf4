/*
 * Part of the stand-in for the AppLovin MAX SDK (not served to this build): the placeholder that
 * fills every full-screen request. Showing it opens a full-screen dialog with the word "Ad",
 * reports it displayed, and on the next turn of the main looper closes it and reports it hidden.
 * (Opening a dialog on an application context works under Robolectric, where this stand-in runs.)
 */
package com.applovin.mediation.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

final class PlaceholderAd implements MaxAd {
    private final String adUnitId;

    PlaceholderAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    void show(Context context, MaxAdListener listener) {
        Log.d("AppLovinSdk", "show " + adUnitId);
        TextView text = new TextView(context);
        text.setText("Ad");
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.show();
        listener.onAdDisplayed(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            dialog.dismiss();
            listener.onAdHidden(this);
        });
    }
}

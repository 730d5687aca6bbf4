package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.mivaLix.video.wallpaper.livewallpaper.R;

import app.tasks.ActionTask;

/**
 * The app's one ad helper: a single interstitial shared by every screen, the click counter that
 * paces it, and banners for the ad rows.
 */
public final class ActivityUtils {
    /** Taps counted across all lists; an interstitial is due when it is a multiple of getAdInterval. */
    public static int adCounter = 0;
    public static MaxInterstitialAd interstitialAd;

    /** The stored "InterCount" from the AdsManager settings, 3 until the settings arrive. */
    public static int getAdInterval(Context context) {
        return context.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).getInt("InterCount", 3);
    }

    public static boolean isAdReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public static void loadInterstitial(Activity activity) {
        interstitialAd = new MaxInterstitialAd(activity.getString(R.string.ideal_max_interstitial), activity);
        interstitialAd.loadAd();
    }

    /** Shows the loaded interstitial; once it is closed the task runs and the next ad loads. */
    public static void showInterstitial(Activity activity, ActionTask task) {
        interstitialAd.setListener(new InterstitialListener(activity, task));
        interstitialAd.showAd(activity);
    }

    public static void loadBanner(Context context, LinearLayout container) {
        MaxAdView adView = new MaxAdView(context.getString(R.string.ideal_max_banner), context);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        container.addView(adView);
        adView.loadAd();
    }

    static final class InterstitialListener implements MaxAdListener {
        final Activity activity;
        final ActionTask task;

        InterstitialListener(Activity activity, ActionTask task) {
            this.activity = activity;
            this.task = task;
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            task.run();
            loadInterstitial(activity);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            task.run();
            loadInterstitial(activity);
        }

        @Override
        public void onAdLoaded(MaxAd ad) {}

        @Override
        public void onAdDisplayed(MaxAd ad) {}

        @Override
        public void onAdClicked(MaxAd ad) {}

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {}
    }
}

/*
 * Shows an AppLovin MAX app-open ad when the app process comes to the foreground. It registers for
 * per-activity callbacks, which track the latest started or resumed activity, and for process
 * lifecycle events, whose ON_START triggers the show through the generated lifecycle adapter. The
 * ad is loaded in the constructor and loaded again after it is hidden or fails to display. This
 * way a new load starts whenever the previous ad is gone.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class MAXAppOpenManager implements LifecycleObserver, MaxAdListener, Application.ActivityLifecycleCallbacks {
    public final MaxAppOpenAd appOpenAd;
    public final Context context;
    /**
     * Set on each start or resume and cleared when any activity is destroyed, not only the tracked
     * one; while it is null, onStart shows nothing.
     */
    public Activity currentActivity;

    public MAXAppOpenManager(WallpaperApplication app, Context context) {
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        this.context = context;
        // The ad unit id comes from the ideal_max_appopen string resource.
        appOpenAd = new MaxAppOpenAd(context.getResources().getString(R.string.ideal_max_appopen), context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Appopen ad is hidden. Pre-load the next ad
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Reload after a failed display so a fresh ad can be ready at the next foreground.
        appOpenAd.loadAd();
    }

    /**
     * Process lifecycle methods
     **/
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Not shown over the launcher and download screens
        if (currentActivity == null || currentActivity instanceof ActivityLauncher || currentActivity instanceof ActivityDownload) return;
        // Nothing happens until the SDK reports it is initialized; then a ready ad is shown,
        // otherwise a load starts so one may be ready at the next ON_START.
        if (appOpenAd != null && AppLovinSdk.getInstance(context).isInitialized()) {
            if (appOpenAd.isReady()) {
                appOpenAd.showAd();
            } else {
                appOpenAd.loadAd();
            }
        }
    }

    /**
     * Activity Lifecycle methods
     **/
    @Override
    public void onActivityStarted(Activity activity) {
        // An activity is started. Update the current activity accordingly.
        currentActivity = activity;
    }

    /**
     * Fires for every activity, so a later ON_START after this is skipped until another activity
     * starts or resumes.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity is destroyed. Clean up the current activity reference.
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // An activity is resumed. Update the current activity accordingly.
        currentActivity = activity;
    }

    // Not used lifecycle methods
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}

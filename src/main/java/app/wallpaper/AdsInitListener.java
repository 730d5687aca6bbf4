/*
 * Waits until the ad SDK reports that it is initialised, then asks ActivityUtils to load an
 * interstitial for the home activity, so the first ad request is made only after the SDK is ready.
 */
package app.wallpaper;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;

import app.ads.ActivityUtils;

public final class AdsInitListener implements AppLovinSdk.SdkInitializationListener {
    public final ActivityHome activity;

    public AdsInitListener(ActivityHome homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        ActivityUtils.loadInterstitial(activity);
    }
}

/*
 * Click handler for the parallax preview screen that dispatches on action. Action 0 closes the
 * screen, and 1 toggles the button bar with an animated transition. Action 2 records the wallpaper
 * choice and opens the system live-wallpaper picker unless the parallax service is already active.
 * Any other value runs the download path, showing an interstitial first when one is loaded.
 */
package app.wallpaper.parallax;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.transition.TransitionManager;

import app.ads.ActivityUtils;
import app.tasks.ActionTask;

import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ActivityParallaxPreview;
import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ServiceParallax;
import com.safedk.android.utils.Logger;

public final class ParallaxPreviewClickListener implements View.OnClickListener {
    public final ActivityParallaxPreview activity;
    public final int action;

    public ParallaxPreviewClickListener(ActivityParallaxPreview activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                // The transition has to begin before the visibility change so that the change is
                // animated.
                TransitionManager.beginDelayedTransition(this.activity.buttonsLayout, null);
                this.activity.buttonsShown = !this.activity.buttonsShown;
                this.activity.buttonsLayout.setVisibility(this.activity.buttonsShown ? View.VISIBLE : View.GONE);
                break;
            case 2:
                WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(this.activity).getWallpaperInfo();
                // The chosen id is saved under "background" in both branches, so the choice is
                // stored even when the parallax service is already the live wallpaper.
                this.activity.prefs.edit().putString("background", this.activity.wallpaperId).apply();
                // getWallpaperInfo returns null when the current wallpaper is not a live
                // wallpaper, so null counts as not applied.
                boolean alreadyApplied = wallpaperInfo != null && wallpaperInfo.getServiceName().equals(ServiceParallax.class.getName());
                if (!alreadyApplied) {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this.activity, ServiceParallax.class));
                    try {
                        startActivity(this.activity, intent);
                    } catch (ActivityNotFoundException unused) {
                        // Devices with no activity for this intent get an error toast instead of a
                        // crash.
                        Toast.makeText(this.activity, R.string.error_wpsetter, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this.activity, R.string.set_alert_changed, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // With a loaded ad, showInterstitial gets the ActionTask. Otherwise the download
                // starts at once, and a new ad load is requested only if no ad is ready yet.
                if (ActivityUtils.isAdReady()) {
                    ActivityUtils.showInterstitial(this.activity, new ActionTask(this.activity, 19));
                } else {
                    this.activity.startDownload();
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial(this.activity);
                    }
                }
                break;
        }
    }

    /**
     * Logs a fixed marker line, then starts the intent; a null intent is ignored rather than
     * passed on.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

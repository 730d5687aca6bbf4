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

/**
 * One listener type for several preview buttons; the action code picks the behaviour.
 */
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
                ActivityParallaxPreview activityParallaxPreview = this.activity;
                // Must run before the visibility change so the change is animated.
                TransitionManager.beginDelayedTransition(activityParallaxPreview.buttonsLayout, null);
                ActivityParallaxPreview activityParallaxPreview2 = this.activity;
                boolean z = !activityParallaxPreview2.sensorsEnabled;
                activityParallaxPreview2.sensorsEnabled = z;
                // 8 is GONE and 0 is VISIBLE, so the buttons show only while sensors are enabled.
                activityParallaxPreview.buttonsLayout.setVisibility(!z ? 8 : 0);
                break;
            case 2:
                ActivityParallaxPreview activityParallaxPreview3 = this.activity;
                WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(activityParallaxPreview3).getWallpaperInfo();
                // The chosen wallpaper is saved before the check, so it is stored even when no
                // picker opens.
                this.activity.prefs.edit().putString("background", this.activity.wallpaperId).apply();
                // If the current live wallpaper is already this app's service, only a notice is
                // shown and no picker opens.
                boolean equals = wallpaperInfo != null && wallpaperInfo.getServiceName().equals(ServiceParallax.class.getName());
                ActivityParallaxPreview activityParallaxPreview4 = this.activity;
                if (!equals) {
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    // Opens the system picker preselected on ServiceParallax.
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(activityParallaxPreview4.activity, ServiceParallax.class));
                    try {
                        Context aContext = activityParallaxPreview4.activity;
                        Intent aIntent = intent;
                        startActivity(aContext, aIntent);
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(activityParallaxPreview4.activity, R.string.error_wpsetter, 1).show();
                    }
                } else {
                    Toast.makeText(activityParallaxPreview4.activity, R.string.set_alert_changed, 0).show();
                }
                break;
            default:
                ActivityParallaxPreview activityParallaxPreview5 = this.activity;
                // When ready, it shows at once; otherwise the download starts and preparation is
                // requested only if still not ready.
                if (ActivityUtils.isAdReady()) {
                    ActionTask actionTask = new ActionTask(activityParallaxPreview5, 19);
                    ActivityUtils.showInterstitial(activityParallaxPreview5, actionTask);
                } else {
                    activityParallaxPreview5.startDownload();
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial(activityParallaxPreview5);
                    }
                }
                break;
        }
    }

    /**
     * Skips the call when the intent is null; otherwise any launch error reaches the caller.
     */
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

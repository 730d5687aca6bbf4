/*
 * Runnables passed to a Handler and told apart by kind, each casting owner to the type its kind
 * needs. Kinds 10 and 11 either register a value listener that loads the list, or, while offline,
 * repost the same instance. So one task keeps retrying every RETRY_DELAY ms until a network is
 * found, then registers once and stops repeating.
 */
package app.wallpaper;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityLauncher;
import com.mivaLix.video.wallpaper.livewallpaper.ActivitySinglePlayer;
import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ActivityParallaxPreview;

/**
 * Posted task. Kind 9 leaves the launcher for the home screen; kind 10 loads a category's
 * wallpapers into ActivitySinglePlayer; kind 11 loads a WallpaperListFragment's list. Kinds 10
 * and 11 show the no-internet view while offline and try again after RETRY_DELAY ms.
 */
public final class PostedTask implements Runnable {
    public static final long RETRY_DELAY = 2000L;
    public final int kind;
    public final Object owner;

    public PostedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9: {
                ActivityLauncher launcher = (ActivityLauncher) this.owner;
                launcher.startActivity(new Intent(launcher, ActivityHome.class));
                // finish takes the launcher off the back stack, so Back from home does not land on
                // it again.
                launcher.finish();
                return;
            }
            case 10: {
                ActivitySinglePlayer player = (ActivitySinglePlayer) this.owner;
                if (ActivityParallaxPreview.isNetworkAvailable(player)) {
                    player.noInternetView.setVisibility(View.GONE);
                    // The query keeps only the entries whose "category" child equals
                    // player.categoryName; WallpaperLoadListener gets the result.
                    player.wallpapersReference.orderByChild("category").equalTo(player.categoryName).addValueListener(new WallpaperLoadListener(player));
                } else {
                    player.noInternetView.setVisibility(View.VISIBLE);
                    // The spinner is hidden so that only the no-internet view shows while waiting.
                    player.progressBar.setVisibility(View.GONE);
                    // new Handler() binds to the calling thread's looper, so the retry runs on the
                    // thread this task ran on, with the same owner and kind.
                    new Handler().postDelayed(this, RETRY_DELAY);
                }
                return;
            }
            case 11: {
                WallpaperListFragment fragment = (WallpaperListFragment) this.owner;
                // The check uses the fragment's context field, so it must be set before this runs.
                if (ActivityParallaxPreview.isNetworkAvailable(fragment.context)) {
                    fragment.noInternetView.setVisibility(View.GONE);
                    fragment.dataSource.addValueListener(new WallpaperListLoadListener(fragment));
                } else {
                    fragment.noInternetView.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.GONE);
                    new Handler().postDelayed(this, RETRY_DELAY);
                }
                return;
            }
            default:
                return;
        }
    }
}

/*
 * Glide listener for the detail screen's image. It hides the activity's progressBar whether the
 * load fails or succeeds.
 */
package app.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;

public final class DownloadImageListener implements RequestListener<Drawable> {
    public final ActivityDownload activity;

    public DownloadImageListener(ActivityDownload activityDownload) {
        this.activity = activityDownload;
    }

    /**
     * Returning false in both callbacks leaves Glide to put the error drawable or the loaded image
     * into the target as usual, so the listener only adds the spinner change.
     */
    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.activity.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.activity.progressBar.setVisibility(View.GONE);
        return false;
    }
}

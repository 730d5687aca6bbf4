package app.wallpaper;

import com.bumptech.glide.load.engine.GlideException;
import app.request.LoadListener;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;

/**
 * Hides the download screen's progress bar when the image load ends, on success or failure alike,
 * so it never stays spinning.
 */
public final class DownloadImageListener implements LoadListener {
    public final ActivityDownload activity;

    public DownloadImageListener(ActivityDownload activityDownload) {
        this.activity = activityDownload;
    }

    @Override
    public final void onLoadFailed(GlideException exception) {
        this.activity.progressBar.setVisibility(8);
    }

    @Override
    public final void onResourceReady(Object resource) {
        this.activity.progressBar.setVisibility(8);
    }
}

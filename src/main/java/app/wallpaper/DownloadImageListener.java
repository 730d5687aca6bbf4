package app.wallpaper;

import app.load.LoadException;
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
    public final void onLoadFailed(LoadException exception) {
        this.activity.progressBar.setVisibility(8);
    }

    @Override
    public final void onResourceReady(Object resource) {
        this.activity.progressBar.setVisibility(8);
    }
}

package app.wallpaper;

import app.load.LoadException;
import app.request.LoadListener;

/**
 * Hides the row's progress bar once the image load ends, whether it succeeded or failed.
 */
public final class ImageHolderListener implements LoadListener {
    public final DownloadViewHolder holder;

    public ImageHolderListener(DownloadViewHolder downloadViewHolder) {
        this.holder = downloadViewHolder;
    }

    @Override
    public final void onLoadFailed(LoadException exception) {
        this.holder.progressBar.setVisibility(8);
    }

    @Override
    public final void onResourceReady(Object resource) {
        this.holder.progressBar.setVisibility(8);
    }
}

package app.wallpaper;

import com.bumptech.glide.load.engine.GlideException;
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
    public final void onLoadFailed(GlideException exception) {
        this.holder.progressBar.setVisibility(8);
    }

    @Override
    public final void onResourceReady(Object resource) {
        this.holder.progressBar.setVisibility(8);
    }
}

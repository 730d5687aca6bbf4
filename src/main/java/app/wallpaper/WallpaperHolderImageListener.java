package app.wallpaper;

import com.bumptech.glide.load.engine.GlideException;
import app.request.LoadListener;

/**
 * Hides the cell's progress bar once the thumbnail load ends, whether it succeeded or failed.
 */
public final class WallpaperHolderImageListener implements LoadListener {
    public final WallpaperViewHolder holder;

    public WallpaperHolderImageListener(WallpaperViewHolder holder) {
        this.holder = holder;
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

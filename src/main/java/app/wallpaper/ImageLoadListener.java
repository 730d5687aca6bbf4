package app.wallpaper;

import android.view.View;

import app.imageloading.ImageLoadException;
import app.imagerequest.ImageRequestListener;

public final class ImageLoadListener implements ImageRequestListener {
    public final WallpaperViewHolder2 holder;

    public ImageLoadListener(WallpaperViewHolder2 wallpaperViewHolder2) {
        this.holder = wallpaperViewHolder2;
    }

    /**
     * The spinner is hidden both on success and on failure, so it never keeps spinning after a
     * load ends.
     */
    @Override
    public final void onResourceReady(Object obj) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFailed(ImageLoadException exception) {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}

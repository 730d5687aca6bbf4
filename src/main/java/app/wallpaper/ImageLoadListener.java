package app.wallpaper;

import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import app.request.LoadListener;

public final class ImageLoadListener implements LoadListener {
    public final CategoryWallpaperViewHolder holder;

    public ImageLoadListener(CategoryWallpaperViewHolder categoryWallpaperViewHolder) {
        this.holder = categoryWallpaperViewHolder;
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
    public final void onLoadFailed(GlideException exception) {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}

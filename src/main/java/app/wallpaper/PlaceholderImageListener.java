package app.wallpaper;

import com.bumptech.glide.load.engine.GlideException;
import app.request.LoadListener;

/**
 * Hides the holder's progress bar when the image load finishes, on success or failure alike.
 */
public final class PlaceholderImageListener implements LoadListener {
    public final FootballViewHolder holder;

    public PlaceholderImageListener(FootballViewHolder holder) {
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

/*
 * Glide listener for a DownloadViewHolder cell. It hides that cell's progressBar on both failure
 * and success.
 */
package app.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageHolderListener implements RequestListener<Drawable> {
    public final DownloadViewHolder holder;

    public ImageHolderListener(DownloadViewHolder downloadViewHolder) {
        this.holder = downloadViewHolder;
    }

    /**
     * Returning false in both callbacks lets Glide carry on and show the error drawable or the
     * image in the target, so only the spinner is handled here.
     */
    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}

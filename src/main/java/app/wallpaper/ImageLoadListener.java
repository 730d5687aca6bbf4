/*
 * Hides a grid cell's progress bar once Glide finishes its image request, whether the image loaded
 * or failed. Both callbacks return false, so Glide still handles the outcome itself, putting the
 * image into the view on success.
 */
package app.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final CategoryWallpaperViewHolder holder;

    public ImageLoadListener(CategoryWallpaperViewHolder categoryWallpaperViewHolder) {
        this.holder = categoryWallpaperViewHolder;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}

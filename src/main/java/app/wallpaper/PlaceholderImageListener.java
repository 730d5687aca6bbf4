/*
 * Glide listener for a FootballViewHolder cell. It hides the cell's progressBar as soon as the
 * load ends, whether it failed or succeeded.
 */
package app.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PlaceholderImageListener implements RequestListener<Drawable> {
    public final FootballViewHolder holder;

    public PlaceholderImageListener(FootballViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returning false in both callbacks leaves Glide's normal handling of the target in place, so
     * only the spinner is handled here.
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

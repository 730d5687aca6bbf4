package app.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hears the end of an image request. Glide's own callbacks hand over to the two short ones and
 * return false, so Glide still sets the image or error drawable on the target.
 */
public interface LoadListener extends RequestListener<Object> {
    void onLoadFailed(GlideException e);

    void onResourceReady(Object resource);

    @Override
    default boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        onLoadFailed(e);
        return false;
    }

    @Override
    default boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        onResourceReady(resource);
        return false;
    }
}

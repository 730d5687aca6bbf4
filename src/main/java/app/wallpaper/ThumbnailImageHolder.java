package app.wallpaper;

import android.widget.ImageView;

import app.target.ImageTarget;

/**
 * Image-loading target that keeps the ImageView the result is meant for.
 */
public final class ThumbnailImageHolder extends ImageTarget {
    public final ImageView imageView;

    public ThumbnailImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }
}

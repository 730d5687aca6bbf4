package app.wallpaper;

import android.view.View;
import android.widget.ImageView;

import app.target.ImageTarget;

/**
 * Callback of the similar-wallpapers sheet: turns the expand arrow over while the sheet is
 * expanded and back when it is collapsed.
 */
public final class ThumbnailImageHolder extends ImageTarget {
    public final ImageView imageView;

    public ThumbnailImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        if (this.imageView == null) {
            return;
        }
        // 3 is STATE_EXPANDED and 4 is STATE_COLLAPSED; other states leave the arrow as it is.
        if (newState == 3) {
            this.imageView.setRotation(180f);
        } else if (newState == 4) {
            this.imageView.setRotation(0f);
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}

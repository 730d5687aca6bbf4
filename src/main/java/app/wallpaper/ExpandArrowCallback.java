package app.wallpaper;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Callback of the similar-wallpapers sheet: turns the expand arrow over while the sheet is
 * expanded and back when it is collapsed.
 */
public final class ExpandArrowCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final ImageView imageView;

    public ExpandArrowCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        if (this.imageView == null) {
            return;
        }
        // Other states leave the arrow as it is.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            this.imageView.setRotation(180f);
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            this.imageView.setRotation(0f);
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }
}

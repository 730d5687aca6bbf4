package app.target;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Callback of a bottom sheet's state and slide.
 */
public abstract class ImageTarget extends BottomSheetBehavior.BottomSheetCallback {
}

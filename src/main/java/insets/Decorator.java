package insets;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/** Applies window insets to a view, given a copy of the view's initial padding. */
public interface Decorator {
   WindowInsetsCompat apply(View view, WindowInsetsCompat insets, Listener initialPadding);
}

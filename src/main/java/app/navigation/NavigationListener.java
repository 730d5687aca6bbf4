package app.navigation;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Listener for taps on the items of a bottom navigation bar.
 */
public interface NavigationListener extends NavigationBarView.OnItemSelectedListener {
}

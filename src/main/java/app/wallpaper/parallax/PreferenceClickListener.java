/*
 * Opens the slider dialog for one numeric setting per listener instance. The index picks the key,
 * title and default string resources handed to SettingsFragment.showSeekBarDialog, which reads,
 * shows and saves the value.
 */
package app.wallpaper.parallax;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SharedPreferences preferences;
    public final SettingsFragment fragment;
    public final int index;

    public PreferenceClickListener(SettingsFragment fragment, SharedPreferences preferences, int index) {
        this.index = index;
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Index mapping as wired in SettingsFragment.onCreate: 0 is depth, 1 sensitivity, 2
        // fallback, 3 zoom and 4 scroll amount. 5 and any other value fall to the default branch
        // and use the dim setting.
        switch (index) {
            case 0:
                SettingsFragment.showSeekBarDialog(
                        this.fragment,
                        this.preferences,
                        R.string.pref_depth_key,
                        R.string.pref_depth_title,
                        R.string.pref_depth_default
                );
                break;
            case 1:
                SettingsFragment.showSeekBarDialog(
                        this.fragment,
                        this.preferences,
                        R.string.pref_sensitivity_key,
                        R.string.pref_sensitivity_title,
                        R.string.pref_sensitivity_default
                );
                break;
            case 2:
                SettingsFragment.showSeekBarDialog(
                        this.fragment,
                        this.preferences,
                        R.string.pref_fallback_key,
                        R.string.pref_fallback_title,
                        R.string.pref_fallback_default
                );
                break;
            case 3:
                SettingsFragment.showSeekBarDialog(
                        this.fragment,
                        this.preferences,
                        R.string.pref_zoom_key,
                        R.string.pref_zoom_title,
                        R.string.pref_zoom_default
                );
                break;
            case 4:
                SettingsFragment.showSeekBarDialog(
                        this.fragment,
                        this.preferences,
                        R.string.pref_scroll_amount_key,
                        R.string.pref_scroll_amount_title,
                        R.string.pref_scroll_amount_default
                );
                break;
            default:
                // With dim as the default, an unexpected index still opens a dialog instead of
                // doing nothing.
                SettingsFragment.showSeekBarDialog(
                        this.fragment,
                        this.preferences,
                        R.string.pref_dim_key,
                        R.string.pref_dim_title,
                        R.string.pref_dim_default
                );
                break;
        }
        // Returning false tells the preference framework the click was not consumed here, which
        // leaves its default handling in place.
        return false;
    }
}

/*
 * Settings screen built from the preferences XML. onCreate enables the sensor option only where
 * sensors are supported, and attaches a click listener to each slider setting and to the delete
 * option. showSeekBarDialog, reached through PreferenceClickListener, loads a percent value, shows
 * it in a SliderDialog and saves it through SeekBarSaveListener on confirm.
 */
package app.wallpaper.parallax;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.database.SensorSupport;
import widgets.SliderDialog;

import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class SettingsFragment extends PreferenceFragment {
    /**
     * Cached in onCreate and read by the listeners and by showSeekBarDialog; it is null until
     * onCreate runs.
     */
    public Activity activity;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(
                bundle
        );
        // The XML must be loaded first because findPreference below looks up keys it defines. A
        // key that is missing returns null, and the chained call would then throw.
        addPreferencesFromResource(R.xml.preferences);
        activity = getActivity();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                getActivity()
        );
        findPreference(
                getString(R.string.pref_sensor_key)
        ).setEnabled(
                SensorSupport.isSupported(
                        activity
                )
        );
        // Each slider preference gets its own PreferenceClickListener, whose index selects the
        // matching resources.
        findPreference(
                getString(R.string.pref_depth_key)
        ).setOnPreferenceClickListener(
                new PreferenceClickListener(this, defaultSharedPreferences, 0)
        );
        findPreference(
                getString(R.string.pref_sensitivity_key)
        ).setOnPreferenceClickListener(
                new PreferenceClickListener(this, defaultSharedPreferences, 1)
        );
        findPreference(
                getString(R.string.pref_fallback_key)
        ).setOnPreferenceClickListener(
                new PreferenceClickListener(this, defaultSharedPreferences, 2)
        );
        findPreference(
                getString(R.string.pref_zoom_key)
        ).setOnPreferenceClickListener(
                new PreferenceClickListener(this, defaultSharedPreferences, 3)
        );
        findPreference(
                getString(R.string.pref_scroll_amount_key)
        ).setOnPreferenceClickListener(
                new PreferenceClickListener(this, defaultSharedPreferences, 4)
        );
        findPreference(
                getString(R.string.pref_dim_key)
        ).setOnPreferenceClickListener(
                new PreferenceClickListener(this, defaultSharedPreferences, 5)
        );
        findPreference(
                getString(R.string.pref_delete_key)
        ).setOnPreferenceClickListener(
                new DeletePreferenceClickListener(this)
        );
    }

    public static void showSeekBarDialog(SettingsFragment fragment, SharedPreferences preferences, int keyId, int titleId, int defaultId) {
        int parseInt;
        String key = fragment.getString(keyId);
        String title = fragment.getString(titleId);
        String unsetValue = fragment.getString(defaultId);
        // The stored string, or the default resource when nothing is stored, must parse as an
        // integer, or Integer.parseInt throws NumberFormatException. For example, a stored "40"
        // gives the label "40 %" and a slider progress of 40.
        parseInt = Integer.parseInt(
                preferences.getString(
                        key,
                        unsetValue
                )
        );
        SliderDialog sliderDialog = new SliderDialog(
                fragment.activity
        );
        sliderDialog.setTitle(title);
        sliderDialog.value = parseInt;
        sliderDialog.valueLabel.setText(
                parseInt + " %"
        );
        // Progress is read from value, so value has to be set first.
        sliderDialog.seekBar.setProgress(
                sliderDialog.value
        );
        SeekBarSaveListener seekBarSaveListener = new SeekBarSaveListener(
                sliderDialog, preferences, key
        );
        sliderDialog.setPositiveButton(
                R.string.common_set, seekBarSaveListener
        );
        // DeleteConfirmListener in mode 1 does nothing in onClick, so Cancel leaves the stored
        // value unchanged.
        sliderDialog.setNegativeButton(
                R.string.common_cancel,
                new DeleteConfirmListener(fragment, 1)
        );
        sliderDialog.create().show();
    }
}

/*
 * Saves the slider's current value under a preference key when the dialog's confirm button is
 * pressed.
 */
package app.wallpaper.parallax;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import widgets.SliderDialog;

public final class SeekBarSaveListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;
    public final SliderDialog dialog;
    public final String key;

    public SeekBarSaveListener(SliderDialog dialog, SharedPreferences preferences, String key) {
        this.dialog = dialog;
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The value is stored as a string because showSeekBarDialog reads it back with getString
        // and Integer.parseInt; an int entry would make that getString throw ClassCastException.
        preferences.edit().putString(key, String.valueOf(this.dialog.value)).apply();
    }
}

/*
 * Dialog button handler that sets the "checksens" preference to false and then dismisses the
 * dialog.
 */
package app.wallpaper.parallax;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class SensitivityWarningListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;

    public SensitivityWarningListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // apply() writes asynchronously, so the dismissal does not wait for the disk write.
        preferences.edit().putBoolean("checksens", false).apply();
        dialog.dismiss();
    }
}

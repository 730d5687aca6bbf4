/*
 * Opens a confirmation dialog when the delete preference is clicked. The OK button goes to a
 * DeleteConfirmListener in mode 0 with this listener as owner, which is how that listener reaches
 * the fragment's activity.
 */
package app.wallpaper.parallax;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class DeletePreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public DeletePreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                fragment.activity
        );
        builder.setTitle(
                R.string.settings_dialog_delete_title
        );
        builder.setMessage(
                R.string.settings_dialog_delete_message
        );
        DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(this, 0);
        builder.setPositiveButton(
                R.string.common_ok, deleteConfirmListener
        );
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(
                R.string.common_cancel, null
        );
        builder.show();
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}

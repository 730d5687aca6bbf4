/*
 * Dialog button handler whose behaviour is chosen by mode. Mode 0 deletes every stored entry
 * DbTools locates and shows a confirmation toast, and any other mode does nothing on click.
 */
package app.wallpaper.parallax;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mivaLix.video.wallpaper.livewallpaper.R;

import storage.DbTools;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int mode;

    public DeleteConfirmListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.mode) {
            case 0:
                // Mode 0 requires owner to be a DeletePreferenceClickListener, since both the
                // delete and the toast reach the activity through its fragment.
                DbTools.delete(
                        DbTools.locateAll(
                                ((DeletePreferenceClickListener) owner).fragment.activity
                        )
                );
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(
                        ((DeletePreferenceClickListener) owner).fragment.activity,
                        R.string.main_alert_deleted,
                        0
                ).show();
                break;
        }
    }
}

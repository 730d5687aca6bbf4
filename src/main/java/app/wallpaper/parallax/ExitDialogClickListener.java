/*
 * Dialog button handler for the parallax preview activity. Mode 0 dismisses the dialog and closes
 * the activity. Any other mode first deletes the stored entry matched by the activity's
 * wallpaperId, then closes the activity.
 */
package app.wallpaper.parallax;

import android.content.DialogInterface;

import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ActivityParallaxPreview;

import storage.DbTools;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final ActivityParallaxPreview activity;
    public final int mode;

    public ExitDialogClickListener(ActivityParallaxPreview activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                this.activity.finish();
                break;
            default:
                // Unlike mode 0, this branch does not dismiss the dialog explicitly before
                // finishing.
                DbTools.delete(
                        DbTools.locate(
                                this.activity.activity,
                                this.activity.wallpaperId
                        )
                );
                this.activity.finish();
                break;
        }
    }
}

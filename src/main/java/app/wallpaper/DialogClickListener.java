/*
 * Handles a button of a home-screen AlertDialog, with the action chosen by mode: 0 only closes the
 * dialog, 1 also finishes the activity and those below it in the task, and any other value opens
 * the store page.
 */
package app.wallpaper;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivityHome home;
    public final AlertDialog dialog;

    public DialogClickListener(ActivityHome home, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                home.finishAffinity();
                return;
            default:
                dialog.dismiss();
                ActivityHome.openStorePage(home);
                return;
        }
    }
}

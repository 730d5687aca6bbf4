/*
 * Pops up the home menu next to the tapped button; taps on its items go to a HomeMenuListener,
 * which is handed this listener.
 */
package app.wallpaper;

import android.view.View;
import android.widget.PopupMenu;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import com.mivaLix.video.wallpaper.livewallpaper.R;

/**
 * Click listener; kind 5 opens the home overflow menu of the ActivityHome held in owner.
 */
public final class MenuButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public MenuButtonListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5:
                // For kind 5, owner must be an ActivityHome or this cast throws; the tapped view
                // anchors the popup.
                PopupMenu popupMenu = new PopupMenu((ActivityHome) this.owner, view);
                popupMenu.getMenuInflater().inflate(R.menu.home_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new HomeMenuListener(this));
                popupMenu.show();
                return;
            // Any other kind ignores the tap.
            default:
                return;
        }
    }
}

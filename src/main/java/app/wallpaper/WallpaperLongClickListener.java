/*
 * Opens a Delete confirmation when a favourite cell is long-pressed. No uses DeleteConfirmListener
 * action 0, which only closes the dialog; Yes uses action 1, which deletes the file and reloads
 * the list.
 */
package app.wallpaper;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class WallpaperLongClickListener implements View.OnLongClickListener {
    public final WallpaperViewHolder holder;

    public WallpaperLongClickListener(WallpaperViewHolder wallpaperViewHolder) {
        this.holder = wallpaperViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.adapter.context);
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete?");
        DeleteConfirmListener noListener = new DeleteConfirmListener(this, 0);
        builder.setNegativeButton("No", noListener);
        DeleteConfirmListener yesListener = new DeleteConfirmListener(this, 1);
        builder.setPositiveButton("Yes", yesListener);
        builder.create();
        builder.show();
        // Returning true marks the long press as handled, so no click is delivered for it.
        return true;
    }
}

/*
 * Answers a button of the delete dialog that WallpaperLongClickListener builds. Action 0 only
 * closes the dialog. Any other action deletes the local file behind the long-pressed favourite,
 * then reloads the favourites list or shows a toast if the delete fails.
 */
package app.wallpaper;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int action;
    public final WallpaperLongClickListener owner;

    public DeleteConfirmListener(WallpaperLongClickListener wallpaperLongClickListener, int action) {
        this.action = action;
        this.owner = wallpaperLongClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            default: {
                // The item comes from the holder's current adapter position, and its link is used
                // as a local file path. If the file is already gone, nothing happens except the
                // dismiss below.
                File file = new File(this.owner.holder.adapter.wallpapers.get(this.owner.holder.getAdapterPosition()).link);
                if (file.exists()) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        this.owner.holder.adapter.fragment.loadWallpapers();
                    } else {
                        Context context = this.owner.holder.adapter.fragment.context;
                        Toast.makeText(context, "failed to delete wallpaper", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            case 0: 
        }
        // Every action reaches this line, because the delete branch runs on into the empty case 0.
        dialogInterface.dismiss();
    }
}

/*
 * Holds one favourite grid cell. The constructor finds the progress bar, thumbnail and video
 * badge, and attaches a tap listener and a long-press delete listener to the thumbnail.
 * openWallpaper starts ActivityDownload for the tapped cell, passing its position, its name, an
 * isSaved flag and the whole list.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public final WallpaperAdapter adapter;
    public final ProgressBar progressBar;
    public final ImageView thumbnail;
    public final ImageView videoThumb;

    public WallpaperViewHolder(WallpaperAdapter wallpaperAdapter, View view) {
        super(view);
        this.adapter = wallpaperAdapter;
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        this.thumbnail = (ImageView)view.findViewById(R.id.wallpaperContainer);
        this.videoThumb = (ImageView)view.findViewById(R.id.video_thumb);
        // The listeners are attached to the thumbnail, not to itemView, so only touches on the
        // image react.
        this.thumbnail.setOnClickListener(new ItemClickListener(this, 2));
        this.thumbnail.setOnLongClickListener(new WallpaperLongClickListener(this));
    }

    public static void openWallpaper(WallpaperViewHolder wallpaperViewHolder) {
        Intent intent = new Intent(wallpaperViewHolder.adapter.context, ActivityDownload.class);
        intent.putExtra("clickedPosition", wallpaperViewHolder.getAdapterPosition());
        intent.putExtra("name", wallpaperViewHolder.adapter.wallpapers.get(wallpaperViewHolder.getAdapterPosition()).name);
        intent.putExtra("isSaved", true);
        // The adapter constructor only accepts an ArrayList, so this cast holds for the Parcelable
        // list extra.
        intent.putParcelableArrayListExtra("wallpaperList", (ArrayList)wallpaperViewHolder.adapter.wallpapers);
        startActivityWithLog(wallpaperViewHolder.adapter.context, intent);
    }

    /**
     * Logs a fixed call marker through Logger, then starts the intent unless it is null. It
     * matches DownloadButtonListener.startActivityWithLog.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

/*
 * Holds the image and progress bar of one wallpaper row in DownloadAdapter. A tap on the image
 * goes to ItemClickListener with action 0, which casts the holder back to this type and uses its
 * adapter field to find the tapped item.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final DownloadAdapter adapter;

    public final ProgressBar progressBar;
    public final ImageView wallpaperView;

    public DownloadViewHolder(DownloadAdapter downloadAdapter, View view) {
        super(view);
        adapter = downloadAdapter;
        TextView nameView = (TextView) view.findViewById(R.id.player_name);
        RelativeLayout categoryLayout = (RelativeLayout) view.findViewById(R.id.category_lay);
        wallpaperView = view.findViewById(R.id.wallpaperContainer);
        progressBar = view.findViewById(R.id.progress_bar);
        wallpaperView.setOnClickListener(new ItemClickListener(this, 0));
    }
}

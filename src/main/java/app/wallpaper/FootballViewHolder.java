/*
 * Holds one tile of WallpaperFragmentAdapter: a name label and category strip used for category
 * lists, a thumbnail marker used for live lists, the image Glide fills, and a progress bar. A tap
 * on the image goes to ItemClickListener with action 3. That listener's default branch casts the
 * holder back to this type and opens the item through its adapter.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class FootballViewHolder extends RecyclerView.ViewHolder {
    public final WallpaperFragmentAdapter adapter;

    public final RelativeLayout categoryLayout;
    public final TextView nameView;
    public final ProgressBar progressBar;
    public final ImageView thumbView;
    public final ImageView wallpaperView;

    public FootballViewHolder(WallpaperFragmentAdapter wallpaperFragmentAdapter, View view) {
        super(view);
        adapter = wallpaperFragmentAdapter;
        nameView = (TextView) view.findViewById(R.id.player_name);
        categoryLayout = (RelativeLayout) view.findViewById(R.id.category_lay);
        thumbView = view.findViewById(R.id.video_thumb);
        wallpaperView = view.findViewById(R.id.wallpaperContainer);
        progressBar = view.findViewById(R.id.progress_bar);
        wallpaperView.setOnClickListener(new ItemClickListener(this, 3));
    }
}

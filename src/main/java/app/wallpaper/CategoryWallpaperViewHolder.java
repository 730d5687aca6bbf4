/*
 * Binds one image cell of the wallpaper grid, keeping the adapter, the image view Glide loads into
 * and the progress bar that ImageLoadListener hides, and gives the image a click listener built
 * with mode 1.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class CategoryWallpaperViewHolder extends RecyclerView.ViewHolder {
    public final CategoryWallpaperAdapter adapter;
    public final ImageView image;
    public final ProgressBar progressBar;

    public CategoryWallpaperViewHolder(CategoryWallpaperAdapter categoryWallpaperAdapter, View view) {
        super(view);
        this.adapter = categoryWallpaperAdapter;
        this.image = (ImageView) view.findViewById(R.id.wallpaperContainer);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.image.setOnClickListener(new ItemClickListener(this, 1));
    }
}

package app.wallpaper.parallax;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ActivityParallaxPreview;

/**
 * A cell of the 4D grid. The cell's own progress bar is not used: the thumbnail draws over the
 * placeholder.
 */
public final class ParallaxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ParallaxAdapter adapter;
    public final ImageView imageView;

    public ParallaxViewHolder(ParallaxAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        imageView = view.findViewById(R.id.wallpaperContainer);
        view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A cell being updated has no position yet; the tap is dropped.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        ParallaxItem item = (ParallaxItem) adapter.items.get(getAdapterPosition());
        Intent intent = new Intent(adapter.context, ActivityParallaxPreview.class);
        intent.putExtra("WallpaperID", item.id);
        intent.putParcelableArrayListExtra("WallpaperList", item.layers);
        ActivityParallaxPreview.startActivitySafely(adapter.context, intent);
    }
}

/*
 * Binds a list of ParallaxItem to grid cells. Each cell is inflated from model_football into a
 * ParallaxViewHolder, and Glide loads the item's thumbnail link into its image.
 */
package app.wallpaper.parallax;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivaLix.video.wallpaper.livewallpaper.R;

import java.util.ArrayList;

/**
 * Thumbnails of the 4D wallpapers (ParallaxItem); a tap opens the preview.
 */
public final class ParallaxAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The list ParallaxLoadListener fills is passed in here directly. Every element must be a
     * ParallaxItem, or the cast in onBindViewHolder throws.
     */
    public final ArrayList items;

    public ParallaxAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParallaxViewHolder(this, LayoutInflater.from(context).inflate(R.layout.model_football, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(((ParallaxItem) items.get(position)).thumbnail).into(((ParallaxViewHolder) holder).imageView);
    }
}

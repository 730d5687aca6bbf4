/*
 * Binds the favourites list to grid cells. Each cell loads the saved file's path through Glide and
 * shows a video badge for .mp4 files. The list is the FavouriteFragment's own, so clearing it
 * there empties this adapter too. The fragment reference lets cells reload the list after a
 * delete.
 */
package app.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.model.WallpaperItem;
import com.bumptech.glide.Glide;
import com.mivaLix.video.wallpaper.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FavouriteFragment fragment;
    public final Context context;
    public final List<WallpaperItem> wallpapers;

    public WallpaperAdapter(FavouriteFragment favouriteFragment, Context context, ArrayList<WallpaperItem> arrayList) {
        this.fragment = favouriteFragment;
        this.context = context;
        this.wallpapers = arrayList;
    }

    @Override
    public final int getItemCount() {
        List<WallpaperItem> list = this.wallpapers;
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) return;
        if (!(holder instanceof WallpaperViewHolder)) {
            return;
        }
        WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder)holder;
        List<WallpaperItem> list = this.wallpapers;
        // Only the .mp4 suffix turns the badge on; .jpg and every other name hide it.
        if (list.get(position).link.endsWith(".mp4")) {
            wallpaperViewHolder.videoThumb.setVisibility(View.VISIBLE);
        } else {
            wallpaperViewHolder.videoThumb.setVisibility(View.GONE);
        }
        // The link is a local path. WallpaperHolderImageListener hides the cell's spinner when the
        // load ends, whether it succeeded or failed.
        Glide.with(this.context).load(list.get(position).link).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new WallpaperHolderImageListener(wallpaperViewHolder)).into(wallpaperViewHolder.thumbnail);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type gets the same WallpaperViewHolder on the model_football layout, inflated
        // without a parent.
        return new WallpaperViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.model_football, (ViewGroup)null));
    }
}

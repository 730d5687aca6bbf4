/*
 * Recycler adapter for the download screen's list, which mixes wallpaper rows with ad rows.
 * getItemViewType marks an item whose link equals "admob" as type 1, and onCreateViewHolder turns
 * that into a BannerAdViewHolder. Every other item becomes a DownloadViewHolder, whose image Glide
 * loads from the item's link. ItemClickListener writes selectedPosition on a tap and then reads it
 * back to pick the item to preview.
 */
package app.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.R;

import app.model.WallpaperItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public final class DownloadAdapter extends RecyclerView.Adapter {
    public final ActivityDownload activity;
    public final Context context;
    public final ArrayList items;
    /**
     * Index into items of the last tapped row. It is 0 until the first click sets it.
     */
    public int selectedPosition = 0;

    @Override
    public int getItemCount() {
        ArrayList arrayList = items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 1) {
            return new DownloadViewHolder(this, LayoutInflater.from(context).inflate(R.layout.model_football, null));
        }
        return new BannerAdViewHolder(this, LayoutInflater.from(context).inflate(R.layout.model_ads, null));
    }

    public DownloadAdapter(ActivityDownload activityDownload, Context context2, ArrayList arrayList) {
        activity = activityDownload;
        context = context2;
        items = arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Ad rows keep their layout as inflated. Only wallpaper rows start an image load, with
        // ImageHolderListener watching that load.
        if (viewHolder.getItemViewType() != 1 && (viewHolder instanceof DownloadViewHolder)) {
            DownloadViewHolder downloadViewHolder = (DownloadViewHolder) viewHolder;
            Glide.with(context).load(((WallpaperItem) items.get(i)).link).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new ImageHolderListener(downloadViewHolder)).into(downloadViewHolder.wallpaperView);
        }
    }

    @Override
    public int getItemViewType(int i) {
        if (((WallpaperItem) items.get(i)).link != null && ((WallpaperItem) items.get(i)).link.equals("admob")) {
            return 1;
        }
        return 2;
    }
}

/*
 * Holds an ad row in the wallpaper grid and, as soon as the row's view is created, loads a banner
 * into its bannerContainer using the adapter's context.
 */
package app.wallpaper;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;

import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(CategoryWallpaperAdapter categoryWallpaperAdapter, View view) {
        super(view);
        ActivityUtils.loadBanner(categoryWallpaperAdapter.context, (LinearLayout) view.findViewById(R.id.bannerContainer));
    }
}

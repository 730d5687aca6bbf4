/*
 * Holds a list cell that carries a banner ad. The constructor asks ActivityUtils to load a banner
 * into the cell's bannerContainer, using the context of the owning WallpaperFragmentAdapter, so
 * the load runs once for each holder created.
 */
package app.wallpaper;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;
import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class BannerAdPagerHolder extends RecyclerView.ViewHolder {
    public BannerAdPagerHolder(WallpaperFragmentAdapter wallpaperFragmentAdapter, View view) {
        super(view);
        ActivityUtils.loadBanner(wallpaperFragmentAdapter.context, (LinearLayout)view.findViewById(R.id.bannerContainer));
    }
}

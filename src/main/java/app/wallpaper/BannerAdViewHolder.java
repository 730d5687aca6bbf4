/*
 * Holds a banner-ad cell for the DownloadAdapter grid. When the holder is constructed,
 * ActivityUtils loads a banner into the bannerContainer LinearLayout, using the adapter's context.
 */
package app.wallpaper;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;
import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class BannerAdViewHolder extends RecyclerView.ViewHolder {
    public BannerAdViewHolder(DownloadAdapter downloadAdapter, View view) {
        super(view);
        ActivityUtils.loadBanner(downloadAdapter.context, (LinearLayout)view.findViewById(R.id.bannerContainer));
    }
}

/*
 * Handles taps on the tiles of four kinds of list holders and may put an interstitial in front of
 * opening the item. Each branch casts holder to its own type, and the branches for actions 0, 1
 * and the default record the tapped position on the adapter. The branch then either shows the ad
 * with an ActionTask carrying this listener and a code for that branch, or opens the item at once.
 * ActivityUtils.adCounter is static and advances on each accepted tap in any list, so ads follow
 * one count shared across screens.
 */
package app.wallpaper;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;
import app.model.WallpaperItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import app.tasks.ActionTask;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects which holder type is cast to and which opener runs. The constructor documents the
     * mapping.
     */
    public final int action;
    public final RecyclerView.ViewHolder holder;

    /**
     * action must match the holder: 0 for DownloadViewHolder, 1 for CategoryWallpaperViewHolder, 2 for
     * WallpaperViewHolder, any other value for FootballViewHolder. A mismatch throws
     * ClassCastException on the first click.
     */
    public ItemClickListener(RecyclerView.ViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    // Every getAdInterval() clicks an interstitial is shown before the item opens.
    @Override
    public final void onClick(View view) {
        boolean showAd = true;
        // A row being updated or just removed has no position yet; the tap is dropped.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        switch (action) {
            case 0:
                DownloadViewHolder downloadHolder = (DownloadViewHolder) holder;

                DownloadAdapter downloadAdapter = downloadHolder.adapter;
                downloadAdapter.selectedPosition = downloadHolder.getAdapterPosition();
                // The counter is tested before it is incremented. With an interval of 3 and an ad
                // ready, taps that see counts 0, 3 and 6 show the ad, and the others open the
                // preview directly. With no ad ready the item opens at once, and the count still
                // advances.
                if (ActivityUtils.isAdReady() && ActivityUtils.adCounter % ActivityUtils.getAdInterval(downloadAdapter.context) == 0) {
                    // selectedPosition is already stored on the adapter, so code that runs after
                    // the ad can read the tapped item from there.
                    ActivityUtils.showInterstitial((Activity) downloadAdapter.context, new ActionTask(this, 15));
                } else {
                    ActivityDownload activityDownload = downloadAdapter.activity;
                    String link = ((WallpaperItem) downloadAdapter.items.get(downloadAdapter.selectedPosition)).link;
                    String name = ((WallpaperItem) downloadAdapter.items.get(downloadAdapter.selectedPosition)).name;
                    activityDownload.loadPreview(link, name);
                    activityDownload.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    // A new interstitial is requested only when none is ready. A tap that skipped
                    // the ad only because of the counter does not reload one.
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial((Activity) downloadAdapter.context);
                    }
                }
                ActivityUtils.adCounter++;
                return;
            case 1:
                CategoryWallpaperViewHolder categoryHolder = (CategoryWallpaperViewHolder) holder;

                CategoryWallpaperAdapter categoryWallpaperAdapter = categoryHolder.adapter;
                categoryWallpaperAdapter.selectedPosition = categoryHolder.getAdapterPosition();
                if (ActivityUtils.isAdReady() && ActivityUtils.adCounter % ActivityUtils.getAdInterval(categoryWallpaperAdapter.context) == 0) {
                    ActivityUtils.showInterstitial((Activity) categoryWallpaperAdapter.context, new ActionTask(this, 16));
                } else {
                    CategoryWallpaperAdapter.openDownloadScreen(categoryWallpaperAdapter);
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial((Activity) categoryWallpaperAdapter.context);
                    }
                }
                ActivityUtils.adCounter++;
                return;
            case 2:
                WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
                // This is the same test as the other branches, inverted: showAd stays true only
                // when an ad is ready and the counter hits the interval.
                if (!ActivityUtils.isAdReady() || ActivityUtils.adCounter % ActivityUtils.getAdInterval(wallpaperHolder.adapter.context) != 0) {
                    showAd = false;
                }
                if (showAd) {
                    ActivityUtils.showInterstitial((Activity) wallpaperHolder.adapter.context, new ActionTask(this, 17));
                } else {
                    WallpaperViewHolder.openWallpaper(wallpaperHolder);
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial((Activity) wallpaperHolder.adapter.context);
                    }
                }
                ActivityUtils.adCounter++;
                return;
            default:
                // Any action other than 0, 1 or 2 lands here, which is how FootballViewHolder's
                // action 3 is handled.
                FootballViewHolder footballHolder = (FootballViewHolder) holder;
                WallpaperFragmentAdapter wallpaperFragmentAdapter = footballHolder.adapter;
                wallpaperFragmentAdapter.selectedPosition = footballHolder.getAdapterPosition();
                if (ActivityUtils.isAdReady() && ActivityUtils.adCounter % ActivityUtils.getAdInterval(wallpaperFragmentAdapter.context) == 0) {
                    ActivityUtils.showInterstitial((Activity) wallpaperFragmentAdapter.context, new ActionTask(this, 18));
                } else {
                    WallpaperFragmentAdapter.launchItem(wallpaperFragmentAdapter);
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial((Activity) wallpaperFragmentAdapter.context);
                    }
                }
                ActivityUtils.adCounter++;
                return;
        }
    }
}

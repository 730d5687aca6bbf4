package app.wallpaper;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;
import app.model.WallpaperItem;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import app.tasks.ActionTask;

/**
 * One listener class serves four holder kinds. action selects the branch, and each branch casts
 * holder to a different class.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.ViewHolder holder;

    /**
     * i must match the holder: 0 for DownloadViewHolder, 1 for CategoryWallpaperViewHolder, 2 for
     * WallpaperViewHolder, any other value for FootballViewHolder. A mismatch throws
     * ClassCastException on the first click.
     */
    public ItemClickListener(RecyclerView.ViewHolder holder, int i) {
        this.action = i;
        this.holder = holder;
    }

    // Every getAdInterval() clicks an interstitial is shown before the item opens.
    @Override
    public final void onClick(View view) {
        boolean z = true;
        // A row being updated or just removed has no position yet; the tap is dropped.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        switch (action) {
            case 0:
                RecyclerView.ViewHolder viewHolder3 = holder;

                DownloadAdapter downloadAdapter = ((DownloadViewHolder) viewHolder3).adapter;
                // The position is stored on the adapter before branching, so the clicked item is
                // still known if opening is deferred behind the ad.
                downloadAdapter.selectedPosition = ((DownloadViewHolder) viewHolder3).getAdapterPosition();
                // adCounter is static, so it counts clicks from all lists together. With an
                // interval of 3, clicks made while the counter is 0, 3, 6… show the ad if one is
                // ready.
                if (ActivityUtils.isAdReady() && ActivityUtils.adCounter % ActivityUtils.getAdInterval(downloadAdapter.context) == 0) {
                    // On this path nothing is opened here; continuing is left to the ActionTask
                    // handed to showInterstitial.
                    ActivityUtils.showInterstitial((Activity) downloadAdapter.context, new ActionTask(this, 15));
                } else {
                    ActivityDownload activityDownload = downloadAdapter.activity;
                    String link = ((WallpaperItem) downloadAdapter.items.get(downloadAdapter.selectedPosition)).link;
                    String name = ((WallpaperItem) downloadAdapter.items.get(downloadAdapter.selectedPosition)).name;
                    int unused = ActivityDownload.INITIAL_VALUE;
                    activityDownload.loadPreview(link, name);
                    activityDownload.bottomSheetBehavior.setState(4);
                    // When no ad was ready, one is requested so a later interval hit can show it.
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial((Activity) downloadAdapter.context);
                    }
                }
                // The counter advances on every click, whether an ad was shown or not, so the
                // interval counts clicks rather than ads.
                ActivityUtils.adCounter++;
                return;
            case 1:
                RecyclerView.ViewHolder viewHolder4 = holder;

                CategoryWallpaperAdapter categoryWallpaperAdapter = ((CategoryWallpaperViewHolder) viewHolder4).adapter;
                categoryWallpaperAdapter.selectedPosition = ((CategoryWallpaperViewHolder) viewHolder4).getAdapterPosition();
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
                RecyclerView.ViewHolder viewHolder5 = holder;
                // This is the same test as the other branches, inverted: z stays true only when an
                // ad is ready and the counter hits the interval.
                if (!ActivityUtils.isAdReady() || ActivityUtils.adCounter % ActivityUtils.getAdInterval(((WallpaperViewHolder) viewHolder5).adapter.context) != 0) {
                    z = false;
                }
                if (z) {
                    ActivityUtils.showInterstitial((Activity) ((WallpaperViewHolder) viewHolder5).adapter.context, new ActionTask(this, 17));
                } else {
                    WallpaperViewHolder.openWallpaper((WallpaperViewHolder) viewHolder5);
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial((Activity) ((WallpaperViewHolder) viewHolder5).adapter.context);
                    }
                }
                ActivityUtils.adCounter++;
                return;
            // Every action other than 0 to 2 lands here, and the holder is cast to
            // FootballViewHolder.
            default:
                RecyclerView.ViewHolder viewHolder6 = holder;
                WallpaperFragmentAdapter wallpaperFragmentAdapter = ((FootballViewHolder) viewHolder6).adapter;
                wallpaperFragmentAdapter.selectedPosition = ((FootballViewHolder) viewHolder6).getAdapterPosition();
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

package app.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mivaLix.video.wallpaper.livewallpaper.ActivitySinglePlayer;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ActivitySinglePlayer player;

    public GridSpanSizeLookup(ActivitySinglePlayer activitySinglePlayer) {
        super();
        this.player = activitySinglePlayer;
    }

    // Ad rows span two columns, wallpapers one
    @Override
    public final int getSpanSize(int position) {
        // Type 1 is what CategoryWallpaperAdapter returns for "ads" placeholders. wallpaperAdapter
        // must be set before the layout asks.
        if (this.player.wallpaperAdapter.getItemViewType(position) != 1) {
            return 1;
        }
        return 2;
    }
}

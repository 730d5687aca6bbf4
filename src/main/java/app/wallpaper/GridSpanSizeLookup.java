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
        // Type 1 is what WallpaperAdapter2 returns for "ads" placeholders. errorView must be set
        // before the layout asks.
        if (this.player.errorView.getItemViewType(position) != 1) {
            return 1;
        }
        return 2;
    }
}

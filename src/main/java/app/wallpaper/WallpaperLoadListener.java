/*
 * Loads the single-player screen's wallpaper grid from a database snapshot. Each child becomes a
 * WallpaperItem in player.items, the list is shuffled, and, when the "AdsManager" preferences ask
 * for inline ads, a second list interleaves "ads" placeholders. The chosen list backs a new
 * CategoryWallpaperAdapter set on the player's RecyclerView, and the progress bar is hidden. Each
 * call clears and rebuilds both lists and replaces the adapter.
 */
package app.wallpaper;

import android.content.Context;
import android.view.View;

import com.mivaLix.video.wallpaper.livewallpaper.ActivitySinglePlayer;

import app.database.DataSnapshot;
import app.database.SnapshotIterable;
import app.database.ValueListener;
import app.model.WallpaperItem;

import java.util.Collections;
import java.util.Iterator;

public final class WallpaperLoadListener implements ValueListener {
    public final ActivitySinglePlayer player;

    public WallpaperLoadListener(ActivitySinglePlayer activitySinglePlayer) {
        this.player = activitySinglePlayer;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        player.itemsWithAds.clear();
        player.items.clear();
        Iterator it = new SnapshotIterable(dataSnapshot, dataSnapshot.node.iterator()).iterator();
        while (it.hasNext()) {
            WallpaperItem wallpaperItem = (WallpaperItem) ((DataSnapshot) it.next()).getValue(WallpaperItem.class);
            player.items.add(wallpaperItem);
        }
        // The order changes on every update, not just the first.
        Collections.shuffle(player.items);
        // Inline ads are used only when onlyInline is true (default true) and OnlyBanner is false
        // (default false); otherwise the plain list is shown.
        if (!player.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).getBoolean("onlyInline", true) || player.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).getBoolean("OnlyBanner", false)) {
            // wallpaperAdapter is assigned before setAdapter, which GridSpanSizeLookup needs when
            // it asks for view types.
            player.wallpaperAdapter = new CategoryWallpaperAdapter(player, player.items);
        } else {
            // Insert an ad placeholder before every InlineCount-th wallpaper
            for (int i = 0; i <= player.items.size() - 1; i++) {
                // With InlineCount 6, placeholders go before indexes 6, 12, 18 and so on, so 13
                // wallpapers give 15 entries; skipping i == 0 keeps an ad from leading the list,
                // and an InlineCount of 0 throws on the modulo.
                if (!(i == 0 || i % player.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).getInt("InlineCount", 6) != 0)) {
                    player.itemsWithAds.add(new WallpaperItem("ads", "ads"));
                }
                player.itemsWithAds.add((WallpaperItem) player.items.get(i));
            }
            player.wallpaperAdapter = new CategoryWallpaperAdapter(player, player.itemsWithAds);
        }
        player.recyclerView.setAdapter(player.wallpaperAdapter);
        player.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onComplete() {
    }
}

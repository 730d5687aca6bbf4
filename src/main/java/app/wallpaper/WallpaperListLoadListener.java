/*
 * Rebuilds the wallpaper list when a database snapshot arrives. Every child becomes a
 * WallpaperItem in filteredItems, which is shuffled unless the fragment shows a category. If the
 * AdsManager preferences allow inline ads, allItems becomes filteredItems with "ads" placeholder
 * items inserted at intervals. A new WallpaperFragmentAdapter then replaces the fragment's adapter
 * and the progress bar is hidden.
 */
package app.wallpaper;

import android.content.Context;
import android.view.View;

import app.database.DataSnapshot;
import app.database.SnapshotIterable;
import app.database.ValueListener;
import app.model.WallpaperItem;

import java.util.Collections;
import java.util.Iterator;

public final class WallpaperListLoadListener implements ValueListener {
    public final WallpaperListFragment fragment;

    public WallpaperListLoadListener(WallpaperListFragment wallpaperListFragment) {
        this.fragment = wallpaperListFragment;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Both lists are cleared first so that a repeated callback does not append to the previous
        // result.
        this.fragment.allItems.clear();
        this.fragment.filteredItems.clear();
        Iterator nodeIterator = snapshot.node.iterator();
        Iterator children = new SnapshotIterable(snapshot, nodeIterator).iterator();
        while (children.hasNext()) {
            WallpaperItem wallpaperItem = (WallpaperItem)((DataSnapshot)children.next()).getValue(WallpaperItem.class);
            this.fragment.filteredItems.add(wallpaperItem);
        }
        if (!this.fragment.isCategory) {
            Collections.shuffle(this.fragment.filteredItems);
        }
        // onlyInline defaults to true and OnlyBanner to false, so when neither key is stored the
        // placeholders are used.
        if (this.fragment.context.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).getBoolean("onlyInline", true) && !this.fragment.context.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).getBoolean("OnlyBanner", false)) {
            // Insert an ad placeholder every "InlineCount" items
            for (int i = 0; i <= this.fragment.filteredItems.size() - 1; i++) {
                // With InlineCount 6 and 13 items, placeholders go before indices 6 and 12, giving
                // 15 entries: items 0–5, an ad, items 6–11, an ad, item 12. No placeholder is
                // added after the last item.
                if (i != 0 && i % this.fragment.context.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).getInt("InlineCount", 6) == 0) {
                    this.fragment.allItems.add(new WallpaperItem("ads", "ads"));
                }
                this.fragment.allItems.add((WallpaperItem)this.fragment.filteredItems.get(i));
            }
            this.fragment.adapter = new WallpaperFragmentAdapter(this.fragment, this.fragment.requireContext(), this.fragment.allItems);
        } else {
            this.fragment.adapter = new WallpaperFragmentAdapter(this.fragment, this.fragment.requireContext(), this.fragment.filteredItems);
        }
        this.fragment.recyclerView.setAdapter(this.fragment.adapter);
        this.fragment.progressBar.setVisibility(View.GONE);
    }
}

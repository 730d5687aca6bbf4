/*
 * Gives view type 1 a span of 2 and every other view type a span of 1. It asks the fragment's
 * adapter on each call, so it follows whichever adapter WallpaperListLoadListener installed last.
 */
package app.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GalleryGridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final WallpaperListFragment fragment;

    public GalleryGridSpanLookup(WallpaperListFragment wallpaperListFragment) {
        this.fragment = wallpaperListFragment;
    }

    @Override
    public final int getSpanSize(int position) {
        int viewType = this.fragment.adapter.getItemViewType(position);
        if (viewType != 1) {
            return 1;
        }
        return 2;
    }
}

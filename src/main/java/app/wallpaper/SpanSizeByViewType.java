/*
 * Span lookup for the DownloadAdapter grid. Items of view type 1 take two spans and all other view
 * types take one.
 */
package app.wallpaper;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeByViewType extends GridLayoutManager.SpanSizeLookup {
    public final DownloadAdapter adapter;

    public SpanSizeByViewType(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getSpanSize(int position) {
        if (this.adapter.getItemViewType(position) != 1) {
            return 1;
        }
        return 2;
    }
}

/*
 * Turns each child of the snapshot into a ParallaxItem in snapshot order: its id, thumbnail, and
 * the WallpaperItem values under its "layers" child. Every data change rebuilds the whole list and
 * sets a new adapter.
 */
package app.wallpaper.parallax;

import android.view.View;

import app.database.DataSnapshot;
import app.database.SnapshotIterable;
import app.database.ValueListener;
import app.model.WallpaperItem;

import java.util.ArrayList;

/**
 * Fills the 4D grid from the "ParallaxWallpaper" snapshot, replacing what it showed before.
 */
public final class ParallaxLoadListener implements ValueListener {
    public final ParallaxFragment fragment;

    public ParallaxLoadListener(ParallaxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Clearing first stops repeated changes from adding the same wallpapers twice.
        fragment.items.clear();
        for (Object child : new SnapshotIterable(snapshot, snapshot.node.iterator())) {
            DataSnapshot wallpaper = (DataSnapshot) child;
            DataSnapshot layerSnapshot = wallpaper.child("layers");
            ArrayList layers = new ArrayList();
            for (Object layer : new SnapshotIterable(layerSnapshot, layerSnapshot.node.iterator())) {
                layers.add(((DataSnapshot) layer).getValue(WallpaperItem.class));
            }
            fragment.items.add(new ParallaxItem(
                    (String) wallpaper.child("id").getValue(String.class),
                    (String) wallpaper.child("thumbnail").getValue(String.class),
                    layers));
        }
        // The new adapter wraps the same items list; the recycler view's context is used for
        // inflation and Glide.
        fragment.adapter = new ParallaxAdapter(fragment.recyclerView.getContext(), fragment.items);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
    }
}

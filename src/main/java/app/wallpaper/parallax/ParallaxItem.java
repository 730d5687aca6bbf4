package app.wallpaper.parallax;

import java.util.ArrayList;

/**
 * One 4D wallpaper of the list: its id, thumbnail link and layers (WallpaperItem, back to front).
 */
public final class ParallaxItem {
    public final String id;
    public final String thumbnail;
    public final ArrayList layers;

    public ParallaxItem(String id, String thumbnail, ArrayList layers) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.layers = layers;
    }
}

package app.wallpaper.parallax;

import java.io.File;
import java.util.Comparator;

/**
 * Orders a downloaded wallpaper's layer files back to front. The files keep the layer names of
 * the list ("…_back", "…_middle", "…_front"), so the name says the place: back first, front last,
 * any other name between them; equal places go by name.
 */
public final class LayerOrder implements Comparator<File> {

    public static int rank(String name) {
        if (name.contains("back")) {
            return 0;
        }
        return name.contains("front") ? 2 : 1;
    }

    @Override
    public int compare(File a, File b) {
        int byRank = Integer.compare(rank(a.getName()), rank(b.getName()));
        return byRank != 0 ? byRank : a.getName().compareTo(b.getName());
    }
}

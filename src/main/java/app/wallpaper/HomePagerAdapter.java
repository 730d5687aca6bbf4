/*
 * Supplies the five home pages that the bottom navigation moves between, building a new fragment
 * for each index. Indexes 0, 1 and 3 are list pages with different newInstance flags, index 2 is
 * the parallax page and index 4 is the saved page.
 */
package app.wallpaper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.wallpaper.parallax.ParallaxFragment;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return 5;
    }

    @Override
    public final Fragment getItem(int i) {
        if (i == 1) {
            return WallpaperListFragment.newInstance(false, false);
        }
        if (i == 2) {
            return new ParallaxFragment();
        }
        if (i == 3) {
            return WallpaperListFragment.newInstance(true, false);
        }
        // Index 0, and any index outside 1 to 4, falls through to this list.
        if (i != 4) {
            return WallpaperListFragment.newInstance(false, true);
        }
        return new FavouriteFragment();
    }
}

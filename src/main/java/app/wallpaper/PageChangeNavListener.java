/*
 * Keeps the bottom navigation in step with the pager. When a page becomes selected, whether by
 * swipe or by setCurrentItem, it checks the menu item for that index, using the same index-to-item
 * mapping that AdsConfigListener applies in the other direction. Scroll callbacks are ignored.
 */
package app.wallpaper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class PageChangeNavListener implements ViewPager.OnPageChangeListener {
    public final BottomNavigationView navigationView;

    public PageChangeNavListener(BottomNavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Example: position 3 falls through three checks and checks wallpaper_category; positions
        // outside 0 to 4 leave the checked item unchanged.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position == 4) {
                            navigationView.getMenu().findItem(R.id.saved_wallpaper).setChecked(true);
                            return;
                        }
                        return;
                    }
                    navigationView.getMenu().findItem(R.id.wallpaper_category).setChecked(true);
                    return;
                }
                navigationView.getMenu().findItem(R.id.wallpaper_parallax).setChecked(true);
                return;
            }
            navigationView.getMenu().findItem(R.id.wallpaper_4k).setChecked(true);
            return;
        }
        navigationView.getMenu().findItem(R.id.wallpaper_video).setChecked(true);
    }
}

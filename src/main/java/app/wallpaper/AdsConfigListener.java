/*
 * Serves the home screen in two roles. As the bottom navigation's item listener, it moves the
 * activity's pager to the page for the tapped item. As a database value listener, it copies an
 * AdsConfig snapshot into the "AdsManager" preferences. Both roles act only through the
 * ActivityHome passed in, so that activity's pager must exist before any item is tapped. The
 * completion callback does nothing.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

import app.database.DataSnapshot;
import app.database.ValueListener;
import app.model.AdsConfig;

import com.google.android.material.navigation.NavigationBarView;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import com.mivaLix.video.wallpaper.livewallpaper.R;

public final class AdsConfigListener implements NavigationBarView.OnItemSelectedListener, ValueListener {
    public final ActivityHome activity;

    @Override
    public final void onComplete() {
    }

    public AdsConfigListener(ActivityHome activityHome) {
        this.activity = activityHome;
    }

    /**
     * Shows the page of the tapped item, in HomePagerAdapter's order.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.wallpaper_video) {
            this.activity.pager.setCurrentItem(0);
        } else if (itemId == R.id.wallpaper_4k) {
            this.activity.pager.setCurrentItem(1);
        } else if (itemId == R.id.wallpaper_parallax) {
            this.activity.pager.setCurrentItem(2);
        } else if (itemId == R.id.wallpaper_category) {
            this.activity.pager.setCurrentItem(3);
        } else if (itemId == R.id.saved_wallpaper) {
            this.activity.pager.setCurrentItem(4);
        }
        // Returning true shows the tapped item as selected even when its id matches none of the
        // five, in which case the page stays unchanged.
        return true;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // A null result leaves the stored preferences as they were.
        AdsConfig adsConfig = (AdsConfig) dataSnapshot.getValue(AdsConfig.class);
        if (adsConfig != null) {
            // The key names differ from the field names, and readers such as
            // WallpaperLoadListener use these keys.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("AdsManager", Context.MODE_PRIVATE).edit();
            edit.putInt("InterCount", adsConfig.InterCount);
            edit.putBoolean("onlyInline", adsConfig.ShowInline);
            edit.putBoolean("OnlyBanner", adsConfig.ShowBanner);
            edit.putBoolean("showReview", adsConfig.ShowReview);
            edit.putInt("InlineCount", adsConfig.InlineCount);
            // apply() writes to disk in the background, but readers in this process see the new
            // values at once through the shared in-memory preferences.
            edit.apply();
        }
    }
}

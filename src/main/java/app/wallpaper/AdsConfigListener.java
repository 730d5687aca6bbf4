package app.wallpaper;

import android.content.SharedPreferences;

import app.database.DataSnapshot;
import app.database.ValueListener;
import app.model.AdsConfig;
import app.navigation.NavigationListener;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;

public final class AdsConfigListener implements NavigationListener, ValueListener {
    public final ActivityHome activity;

    @Override
    public final void onComplete() {
    }

    public AdsConfigListener(ActivityHome activityHome) {
        this.activity = activityHome;
    }

    /**
     * A null config leaves the stored values as they were.
     */
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        AdsConfig adsConfig = (AdsConfig) dataSnapshot.getValue(AdsConfig.class);
        if (adsConfig != null) {
            // Mode 0 is private. The key names differ from the field names, and readers such as
            // WallpaperLoadListener use these keys.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("AdsManager", 0).edit();
            edit.putInt("InterCount", adsConfig.InterCount);
            edit.putBoolean("onlyInline", adsConfig.ShowInline);
            edit.putBoolean("OnlyBanner", adsConfig.ShowBanner);
            edit.putBoolean("showReview", adsConfig.ShowReview);
            edit.putInt("InlineCount", adsConfig.InlineCount);
            // Writes asynchronously, so a read straight afterwards may still see old values.
            edit.apply();
        }
    }
}

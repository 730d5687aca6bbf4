/*
 * Robolectric tests of the app's ads: an interstitial dialog on a counted list tap, an inline ad
 * row in the home list, and an app-open ad when the app returns to the foreground. Each test
 * drives real activities and runs the main looper until the database-backed list fills. Ads are
 * counted as shown dialogs whose only content is a TextView reading "Ad". The static
 * ActivityUtils.adCounter is reset before each test because it would otherwise carry tap counts
 * over from earlier tests in the same process.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityLauncher;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.model.WallpaperItem;
import app.wallpaper.FootballViewHolder;
import app.wallpaper.WallpaperListFragment;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        StandIn.ensureRunning();
        // The tap counter is static, so without this reset, taps from an earlier test would shift
        // which tap brings up the interstitial.
        ActivityUtils.adCounter = 0;
    }

    @Test
    public void interstitialOnTheIntervalTapThenItemOpens_otherTapsOpenAtOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().visible().get();
        WallpaperListFragment live = liveList(home);
        // Counted only once the home screen is up, so the comparisons below measure just the ads
        // that the taps cause.
        int ads = adsShown();

        tap(live, 0);
        assertEquals(ads + 1, adsShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the ad dialog is showing, the detail screen has not been started yet. Running the
        // looper dismisses the dialog, and only then is ActivityDownload started with the tapped
        // item's name.
        assertNull(shadowOf(home).getNextStartedActivity());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDownload.class.getName(), opened.getComponent().getClassName());
        assertEquals(((WallpaperItem) live.allItems.get(0)).name, opened.getStringExtra("name"));

        // The second tap brings no new ad and opens its item at once, and by then the counter has
        // seen both taps.
        tap(live, 1);
        assertEquals(ads + 1, adsShown());
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(((WallpaperItem) live.allItems.get(1)).name, opened.getStringExtra("name"));
        assertEquals(2, ActivityUtils.adCounter);
    }

    @Test
    public void adRowHoldsBanner() throws Exception {
        // commit() writes synchronously, so InlineCount is already stored when the activity is
        // built and lays out its list.
        RuntimeEnvironment.getApplication().getSharedPreferences("AdsManager", 0).edit().putInt("InlineCount", 4).commit();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().visible().get();
        WallpaperListFragment live = liveList(home);
        // 5 live wallpapers with InlineCount 4: the ad row comes before the fifth.
        assertEquals("ads", ((WallpaperItem) live.allItems.get(4)).link);
        // Scrolling past the ad row makes RecyclerView bind position 4, and running the looper
        // lets layout finish before the view holder is looked up.
        live.recyclerView.scrollToPosition(5);
        idle();
        // The ad row is a ViewGroup with exactly one child, a TextView that reads "Ad".
        ViewGroup row = (ViewGroup) live.recyclerView.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(1, row.getChildCount());
        assertEquals("Ad", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void appOpenAdOnReturnOverHomeNotOverDetail() throws Exception {
        // The platform starts the manifest's androidx.startup provider before any activity;
        // Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mivaLix.video.wallpaper.livewallpaper.androidx-startup");
        ActivityController<ActivityLauncher> launcher = Robolectric.buildActivity(ActivityLauncher.class).setup();
        // Four seconds of looper time lets the launcher issue its start of the home screen, whose
        // intent is then built into a real ActivityHome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent toHome = shadowOf(launcher.get()).getNextStartedActivity();
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class, toHome).setup();
        // The launcher is torn down only after home is set up, so the app never appears to leave
        // the foreground in between.
        launcher.pause().stop().destroy();
        assertEquals(0, adsShown()); // the app came to the foreground over the launcher

        background(home);
        home.restart().resume();
        // Stopping and then restarting the only screen counts as a return, and one app-open ad is
        // shown over home.
        assertEquals(1, adsShown());
        idle();

        ArrayList<WallpaperItem> list = new ArrayList<>();
        list.add(new WallpaperItem("http://localhost:8765/media/meadow.jpg", "Meadow"));
        Intent toDetail = new Intent(home.get(), ActivityDownload.class)
                .putExtra("clickedPosition", 0).putExtra("name", "Meadow")
                .putParcelableArrayListExtra("wallpaperList", list);
        // Pause home, set up detail, then stop home: this follows the platform's order when one
        // activity opens another, so the switch does not look like the app going to the
        // background.
        home.pause();
        ActivityController<ActivityDownload> detail = Robolectric.buildActivity(ActivityDownload.class, toDetail).setup();
        home.stop();
        background(detail);
        detail.restart().resume();
        idle();
        // Returning over the detail screen shows no further ad, so the count stays at 1.
        assertEquals(1, adsShown());
    }

    /** Stops the only visible screen and lets the process lifecycle report the app in the background. */
    private static void background(ActivityController<?> screen) {
        screen.pause().stop();
        // The process lifecycle reports the stop only after a short delay, and one second of
        // looper time covers that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Placeholder ads shown in this test's app (ad managers of earlier tests stay observers of the one process lifecycle). */
    private static int adsShown() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's base context is the one that created it. Its application context
            // identifies the owning test, because Robolectric gives each test a fresh application.
            Context owner = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (owner.getApplicationContext() != RuntimeEnvironment.getApplication()) continue;
            // The dialog's first content child is inspected; dialogs with any other content are
            // not counted.
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (content instanceof TextView && "Ad".contentEquals(((TextView) content).getText())) n++;
        }
        return n;
    }

    private static void tap(WallpaperListFragment list, int position) {
        ((FootballViewHolder) list.recyclerView.findViewHolderForAdapterPosition(position)).wallpaperView.performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen's first page, once the database has filled it. */
    private static WallpaperListFragment liveList(ActivityHome home) throws InterruptedException {
        // Polls up to 200 times. Each round runs 50 ms of looper time and sleeps 50 ms of real
        // time so background loading can deliver data, which is about ten seconds of real time
        // before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof WallpaperListFragment && ((WallpaperListFragment) f).isLive
                        && ((WallpaperListFragment) f).adapter != null) {
                    RecyclerView list = ((WallpaperListFragment) f).recyclerView;
                    // The list is ready once position 1 has a bound view holder, because the tests
                    // tap positions 0 and 1.
                    if (list.findViewHolderForAdapterPosition(1) != null) return (WallpaperListFragment) f;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("live list never filled");
    }
}

/*
 * Robolectric tests of the home screen's wallpaper lists and of the category screen, run against
 * the local database server that setUp starts once per JVM. The helpers drive the paused main
 * looper. waitFor polls a condition while idling the looper, idleFor advances its clock, and
 * layout forces a fixed-size pass so that findViewHolderForAdapterPosition finds bound rows. list
 * picks a fragment by its isCategory and isLive flags, and holder and cell fetch bound rows. The
 * tests click those rows and inspect the Intent that the activity started.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;
import app.model.WallpaperItem;
import app.wallpaper.FootballViewHolder;
import app.wallpaper.WallpaperListFragment;
import app.wallpaper.CategoryWallpaperViewHolder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void setUp() throws Exception {
        // StandIn keeps a static flag, so the server is started only on the first call; every test
        // class can call this from setUp.
        StandIn.ensureRunning();
        ActivityUtils.adCounter = 1; // off the interstitial interval (3), so taps open at once
    }

    /**
     * Polls on the test thread. Each round runs the due main-looper tasks, then sleeps 50 ms so
     * work on other threads, such as HTTP replies, can arrive. It fails with "timed out" once 10
     * seconds have passed. The condition is checked before the first idle, so a condition that is
     * already true returns at once.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that become due, so delayed posts
     * run, which a plain idle would leave waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Exact 480 by 4000 specs give the RecyclerView a size without relying on a window, so the
     * layout pass creates and binds child holders.
     */
    static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
    }

    /** The list of the given kind on the home screen, once loaded with the "AdsManager" settings stored. */
    static WallpaperListFragment list(ActivityHome home, boolean isCategory, boolean isLive) throws InterruptedException {
        // Waits through waitFor, so an InlineCount key that never appears fails the test after 10
        // seconds.
        waitFor(() -> home.getSharedPreferences("AdsManager", 0).contains("InlineCount"));
        // Then advances 250 ms of looper time, so posts delayed after the settings arrive also run
        // before the fragments are scanned.
        idleFor(250);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperListFragment) {
                WallpaperListFragment list = (WallpaperListFragment) f;
                // The first fragment that matches both flags is returned; a second fragment with
                // the same flags would never be reached.
                if (list.isCategory == isCategory && list.isLive == isLive) {
                    // A matching fragment can exist before its adapter is set, so the adapter is
                    // awaited as well.
                    waitFor(() -> list.adapter != null);
                    return list;
                }
            }
        }
        // Reached when no WallpaperListFragment has both flags, failing with a message rather than
        // a NullPointerException later.
        throw new AssertionError("no such list");
    }

    /** The holder at the position, after a layout tall enough for every row. */
    static RecyclerView.ViewHolder holder(RecyclerView recycler, int position) {
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns null when the position has no bound holder, and the cast assumes that the row at the
     * position is a FootballViewHolder.
     */
    static FootballViewHolder cell(WallpaperListFragment list, int position) {
        return (FootballViewHolder) holder(list.recyclerView, position);
    }

    @Test
    public void homeListsShowItemsAndAdRowsAndOpenDetail() throws Exception {
        ActivityHome home = HomeTest.openHome();
        WallpaperListFragment live = list(home, false, true);
        WallpaperListFragment still = list(home, false, false);
        WallpaperListFragment categories = list(home, true, false);

        // InlineCount 4: an ad row, spanning both columns, before the fifth wallpaper.
        assertEquals(6, live.adapter.getItemCount());
        // Position 4 is the ad row in both lists, so 7 of these 8 rows are wallpapers, and 5 of
        // the live list's 6 are.
        assertEquals(8, still.adapter.getItemCount());
        assertEquals("ads", ((WallpaperItem) live.allItems.get(4)).link);
        // The live list's ad is checked through its data entry and the still list's through view
        // type 1 of the bound holder.
        assertEquals(1, holder(still.recyclerView, 4).getItemViewType());
        // A span size of 2 for the ad at position 4 makes it fill a grid row, and a span size of 1
        // at position 5 puts the next wallpaper back in a single column.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) still.recyclerView.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(4));
        assertEquals(1, spans.getSpanSize(5));
        // The thumbnail overlay is visible on live-list cells and gone on still-list cells.
        assertEquals(View.VISIBLE, cell(live, 0).thumbView.getVisibility());
        assertEquals(View.GONE, cell(still, 0).thumbView.getVisibility());
        assertEquals(3, categories.adapter.getItemCount());
        // Category rows are read through the same FootballViewHolder, with the names checked at
        // positions 0 and 2.
        assertEquals("Nature", cell(categories, 0).nameView.getText().toString());
        assertEquals("Space", cell(categories, 2).nameView.getText().toString());

        // A downloaded .jpg whose name holds the item's name marks it saved.
        WallpaperItem item = (WallpaperItem) still.allItems.get(5);
        // The "42" before .jpg shows that the file name only has to contain item.name; the file
        // has a single byte, so its content plays no part.
        Files.write(new File(home.getFilesDir(), item.name + "42.jpg").toPath(), new byte[]{1});
        cell(still, 5).wallpaperView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDownload.class.getName(), detail.getComponent().getClassName());
        // clickedPosition is the adapter position 5, which counts the ad row, and wallpaperList
        // carries all 8 entries, ad row included.
        assertEquals(5, detail.getIntExtra("clickedPosition", -1));
        assertEquals(item.name, detail.getStringExtra("name"));
        assertTrue(detail.getBooleanExtra("isSaved", false));
        assertEquals(8, detail.getParcelableArrayListExtra("wallpaperList").size());
        cell(still, 0).wallpaperView.performClick();
        // Position 0 has no matching file, so isSaved is false. The default of true makes this
        // assertion fail if the extra were missing.
        assertFalse(shadowOf(home).getNextStartedActivity().getBooleanExtra("isSaved", true));
    }

    @Test
    public void aCategoryShowsOnlyItsWallpapers() throws Exception {
        ActivityHome home = HomeTest.openHome();
        cell(list(home, true, false), 0).wallpaperView.performClick();
        // Robolectric records started activities but does not launch them, so the captured Intent
        // is used below to build ActivitySinglePlayer directly.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("Nature", open.getStringExtra("CategoryName"));

        ActivitySinglePlayer player = Robolectric.buildActivity(ActivitySinglePlayer.class, open).setup().visible().get();
        assertEquals("Nature", ((androidx.appcompat.widget.Toolbar) player.findViewById(R.id.toolbar_category)).getTitle());
        idleFor(250);
        waitFor(() -> player.wallpaperAdapter != null);
        // Three items come back and every one has category Nature, so the screen shows only the
        // wallpapers of the category it was opened for.
        assertEquals(3, player.wallpaperAdapter.getItemCount());
        for (Object item : player.items) assertEquals("Nature", ((WallpaperItem) item).category);

        ((CategoryWallpaperViewHolder) holder(player.recyclerView, 1)).image.performClick();
        Intent detail = shadowOf(player).getNextStartedActivity();
        assertEquals(ActivityDownload.class.getName(), detail.getComponent().getClassName());
        // Position 1 is both the adapter position sent as clickedPosition and the index in
        // player.items whose name becomes the name extra.
        assertEquals(1, detail.getIntExtra("clickedPosition", -1));
        assertEquals(((WallpaperItem) player.items.get(1)).name, detail.getStringExtra("name"));
    }

    @Test
    public void offlineCategoryShowsNoInternetAndLoadsOnceOnline() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is saved so it can be restored later; clearing it makes the device
        // look offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // An Intent that carries only CategoryName is enough to open the category screen; City is
        // expected to hold 2 wallpapers.
        Intent open = new Intent().putExtra("CategoryName", "City");
        ActivitySinglePlayer player = Robolectric.buildActivity(ActivitySinglePlayer.class, open).setup().visible().get();
        idleFor(250);
        assertEquals(View.VISIBLE, player.noInternetView.getVisibility());
        assertEquals(View.GONE, player.progressBar.getVisibility());
        // While offline nothing is loaded, so no adapter is set and the progress bar is hidden in
        // favour of noInternetView.
        assertNull(player.wallpaperAdapter);

        shadowOf(cm).setActiveNetworkInfo(network);
        // Restores the saved network, then advances 2 seconds of looper time so delayed
        // main-looper tasks can run. Loading must then start with no new Intent or recreation.
        idleFor(2000);
        waitFor(() -> player.wallpaperAdapter != null);
        assertEquals(2, player.wallpaperAdapter.getItemCount());
        assertEquals(View.GONE, player.noInternetView.getVisibility());
    }
}

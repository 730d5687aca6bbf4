/*
 * Robolectric test of the saved-wallpapers screen. Files written to the app's files dir before the
 * home screen opens are listed in FavouriteFragment, opened in ActivityDownload and removed
 * through a long-press dialog. answerDelete long-presses a cell's thumbnail, clicks the chosen
 * button of the latest AlertDialog and runs the main looper. The test uses it once to cancel and
 * then twice to confirm, emptying the list.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ads.ActivityUtils;
import app.model.WallpaperItem;
import app.wallpaper.FavouriteFragment;
import app.wallpaper.WallpaperViewHolder;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {
    @Before
    public void setUp() throws Exception {
        StandIn.ensureRunning();
        // Set to 1 as in ListsTest, so the thumbnail click opens the detail screen at once.
        ActivityUtils.adCounter = 1;
    }

    static WallpaperViewHolder first(FavouriteFragment saved) {
        // Reuses ListsTest.holder, which lays the grid out before looking up position 0.
        return (WallpaperViewHolder) ListsTest.holder(saved.recyclerView, 0);
    }

    static void answerDelete(FavouriteFragment saved, int button) {
        answerDelete(first(saved), button);
    }

    static void answerDelete(WallpaperViewHolder cell, int button) {
        // The long press opens the confirmation dialog, and getLatestDialog assumes that no other
        // dialog opened after it.
        cell.thumbnail.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedFilesAreListedOpenedAndDeleted() throws Exception {
        // Of these three files, Meadow11.jpg and Ocean22.mp4 are expected in the list and file.mp4
        // is not.
        for (String name : new String[]{"Meadow11.jpg", "Ocean22.mp4", "file.mp4"}) {
            Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(), new byte[]{1});
        }
        ActivityHome home = HomeTest.openHome();
        ((BottomNavigationView) home.findViewById(R.id.chip_navigation)).setSelectedItemId(R.id.saved_wallpaper);
        // Idling runs the fragment transaction that the navigation change queued.
        shadowOf(Looper.getMainLooper()).idle();
        FavouriteFragment saved = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The last FavouriteFragment found is kept. If there is none, saved stays null and the
            // next line throws.
            if (f instanceof FavouriteFragment) saved = (FavouriteFragment) f;
        }
        assertEquals(2, saved.recyclerView.getAdapter().getItemCount());
        Set<String> names = new HashSet<>();
        for (WallpaperItem item : saved.wallpapers) names.add(item.name);
        assertEquals(Set.of("Meadow11.jpg", "Ocean22.mp4"), names);
        assertEquals(View.GONE, saved.emptyView.getVisibility());

        first(saved).thumbnail.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDownload.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("isSaved", false));
        assertEquals(saved.wallpapers.get(0).name, detail.getStringExtra("name"));

        answerDelete(saved, DialogInterface.BUTTON_NEGATIVE);
        // The negative button cancels, so both entries remain.
        assertEquals(2, saved.wallpapers.size());
        // link holds the file path, and it is captured before the confirm because that entry then
        // leaves wallpapers.
        File deleted = new File(saved.wallpapers.get(0).link);
        answerDelete(saved, DialogInterface.BUTTON_POSITIVE);
        assertFalse(deleted.exists());
        // The confirm removes the file from disk, and the adapter count drops from 2 to 1.
        assertEquals(1, saved.recyclerView.getAdapter().getItemCount());

        // With none left, no_wallpaper shows and the grid, laid out at its own size, keeps no
        // stale cell.
        shadowOf(Looper.getMainLooper()).idle();
        // The cell is looked up directly rather than through ListsTest.holder, so no forced 480 by
        // 4000 layout runs before the last delete.
        answerDelete((WallpaperViewHolder) saved.recyclerView.findViewHolderForAdapterPosition(0), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, saved.recyclerView.getChildCount());
        assertEquals(View.VISIBLE, saved.emptyView.getVisibility());
    }
}

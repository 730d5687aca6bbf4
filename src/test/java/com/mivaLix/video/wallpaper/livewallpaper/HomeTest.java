/*
 * Robolectric tests for the launcher and the home screen. openHome pins the launcher's start
 * delay, grants READ_MEDIA_IMAGES and builds a visible ActivityHome from the launcher's intent.
 * The tests check that the five-page pager and the bottom navigation follow each other, and the
 * overflow menu's rate, privacy and share entries. They also check the back-press sequence: back
 * first returns to tab 0, then shows an exit dialog. installStore makes the store URL resolvable;
 * without it the rate action starts nothing.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Store page URL: rate opens it, and the share text ends with it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.mivaLix.video.wallpaper.livewallpaper";

    @Before
    public void setUp() throws Exception {
        StandIn.ensureRunning();
    }

    /** Starts the app from its launcher and returns the home screen that the launcher opened. */
    static ActivityHome openHome() {
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        // Nothing has started after 3.9 s of looper time, but another 0.1 s starts ActivityHome.
        // This pins the launcher's delay at 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Granted before ActivityHome is built, so the home screen is created with the permission
        // already held.
        shadowOf(launcher.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        return Robolectric.buildActivity(ActivityHome.class, next).setup().visible().get();
    }

    @Test
    public void launcherOpensHomeAfterFourSeconds() {
        assertEquals(5, openHome().pager.getAdapter().getCount());
    }

    @Test
    public void pagerAndNavigationStayInStep() {
        ActivityHome home = openHome();
        BottomNavigationView nav = home.findViewById(R.id.chip_navigation);
        // Page index and navigation item correspond: 1 is wallpaper_4k, 3 wallpaper_category, 4
        // saved_wallpaper. Changing either side moves the other.
        home.pager.setCurrentItem(3);
        assertEquals(R.id.wallpaper_category, nav.getSelectedItemId());
        nav.setSelectedItemId(R.id.wallpaper_4k);
        assertEquals(1, home.pager.getCurrentItem());
        nav.setSelectedItemId(R.id.saved_wallpaper);
        assertEquals(4, home.pager.getCurrentItem());
    }

    @Test
    public void menuOpensStorePrivacyAndShare() {
        ActivityHome home = openHome();
        home.findViewById(R.id.open_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // The listener is called directly with menu items, so no real tap on the popup is needed.
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();

        // Rating opens the store page only when some app can show it.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_rate_us));
        // Before installStore, no activity can show the store page, so rating starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        installStore(home);
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_rate_us));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_privacy));
        Intent privacy = shadowOf(home).getNextStartedActivity();
        ActivityPrivacy policy = Robolectric.buildActivity(ActivityPrivacy.class, privacy).setup().get();
        Toolbar toolbar = policy.findViewById(R.id.toolbar_policy);
        // Clicks each ImageButton child of the toolbar, which includes its navigation button. That
        // must finish the policy screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(policy.isFinishing());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_share_app));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void backReturnsToFirstTabThenAsksToExit() {
        ActivityHome home = openHome();
        installStore(home);
        home.pager.setCurrentItem(2);
        // From a non-zero tab, back only jumps to tab 0, with no dialog.
        home.onBackPressed();
        assertEquals(0, home.pager.getCurrentItem());
        assertNull(ShadowDialog.getLatestDialog());

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Close dismisses the exit dialog and leaves the home screen running.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing() || home.isFinishing());

        home.onBackPressed();
        // The dialog's rate button opens the store URL; installStore above makes that intent
        // resolvable.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_us).performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Registers a ResolveInfo for ACTION_VIEW on STORE with the shadow package manager, so that
     * exact intent resolves to an activity and the rate actions start it.
     */
    static void installStore(ActivityHome home) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), store);
    }
}

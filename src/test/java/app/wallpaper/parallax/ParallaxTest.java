/*
 * Robolectric tests for the 4D parallax wallpaper flow. Tapping a cell on the home screen's third
 * tab opens ActivityParallaxPreview with a three-layer list. The preview loads those layers and
 * saves them into a folder named by the wallpaper id under the download directory. Applying then
 * opens the system live-wallpaper picker, or only shows a toast when ServiceParallax is already
 * the current wallpaper. tapFirstWallpaper returns the intent the grid started, and preview tests
 * build the activity from it. downloadedPreview skips the network by copying p1's layer files
 * under another id. Shared preferences carry state between steps: "checksens" false keeps the
 * sensor warning away, and "background" records the applied id.
 */
package app.wallpaper.parallax;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.WallpaperItem;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import storage.DbTools;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ParallaxTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Default preferences of the test application. Tests both seed them ("checksens") and read
     * back what the app wrote ("background", "pref_depth").
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void setUp() throws Exception {
        StandIn.ensureRunning();
        // Static, so it is cleared here. Each test then starts with getWallpaperInfo reporting no
        // live wallpaper unless the test sets one.
        SystemWallpaper.current = null;
    }

    /** Robolectric's own WallpaperManager shadow fails to load at sdk 35 (WallpaperDescription). */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * What getWallpaperInfo returns. Null reads as no live wallpaper set; a WallpaperInfo for
         * ServiceParallax makes apply only show a toast.
         */
        static WallpaperInfo current;

        /**
         * Empty body, so building a WallpaperManager under this shadow touches neither the service
         * nor the handler.
         */
        @Implementation
        protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
        }

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return current;
        }
    }

    /**
     * Polls the condition, idling the main looper and then sleeping 50 ms between checks, so both
     * posted callbacks and background threads can progress. The deadline is asserted before each
     * idle, so a condition still false after 20 s fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Opens tab 2 of the home screen, waits for the grid and taps its first cell. */
    static Intent tapFirstWallpaper() throws InterruptedException {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().visible().get();
        // Index 2 is the page that hosts ParallaxFragment. The idle that follows lets the pager
        // attach it before it is looked up by type.
        home.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ParallaxFragment grid = (ParallaxFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParallaxFragment).findFirst().get();
        // Items are read only after the fragment has an adapter. The two asserts that follow
        // expect the served order p1, p2.
        waitFor(() -> grid.adapter != null);
        assertEquals("p1", ((ParallaxItem) grid.items.get(0)).id);
        assertEquals("p2", ((ParallaxItem) grid.items.get(1)).id);
        RecyclerView list = grid.recyclerView;
        // A RecyclerView creates no child views until measured and laid out. An exact 1080x1920
        // pass makes both cells exist, which the child count of 2 confirms, so position 0 has a
        // view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // The click goes to the wallpaperContainer view inside the cell, not to the cell's root
        // view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaperContainer).performClick();
        // Null if the click started no activity; the callers then fail on getComponent or
        // getStringExtra.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Clicks the given DialogInterface button of the most recently shown dialog, then idles so
     * work posted by the click runs. The cast fails if that dialog is not an androidx AlertDialog.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridTapOpensPreviewWithTheLayers() throws Exception {
        Intent intent = tapFirstWallpaper();
        assertEquals(ActivityParallaxPreview.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", intent.getStringExtra("WallpaperID"));
        // Layers come ordered back, middle, front. name is the file name and link is the URL under
        // /media/.
        ArrayList<WallpaperItem> layers = intent.getParcelableArrayListExtra("WallpaperList");
        assertEquals("p1_back.png", layers.get(0).name);
        assertEquals("p1_front.png", layers.get(2).name);
        assertTrue(layers.get(1).link.endsWith("/media/p1_middle.png"));
    }

    @Test
    @Config(shadows = SystemWallpaper.class)
    public void previewStreamsDownloadsAndApplies() throws Exception {
        // Built from the grid's intent, so it carries both WallpaperID and WallpaperList.
        ActivityParallaxPreview preview = Robolectric.buildActivity(ActivityParallaxPreview.class, tapFirstWallpaper()).setup().get();
        // No rotation sensor under Robolectric: the warning shows until its OK is pressed.
        press(DialogInterface.BUTTON_NEGATIVE);
        // Dismissing the warning stores checksens=false. The reopened preview below relies on this
        // to show no dialog.
        assertFalse(prefs.getBoolean("checksens", true));
        View progress = preview.findViewById(R.id.progress_bar);
        // The progress bar going GONE is the signal that all three layers have reached the
        // renderer.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(3, preview.previewView.renderer.layers.length);
        assertEquals(View.GONE, preview.applyBtnLayout.getVisibility());

        preview.downloadBtnLayout.performClick();
        // Apply appears only once the download has finished, and the download button is then
        // hidden.
        waitFor(() -> preview.applyBtnLayout.getVisibility() == View.VISIBLE);
        File folder = new File(DbTools.getDownloadDir(context), "p1");
        String[] names = folder.list();
        // File.list has no set order. Sorting gives back, front, middle, so names[1] is
        // p1_front.png, whose size is checked against the served source file.
        Arrays.sort(names);
        assertEquals(Arrays.asList("p1_back.png", "p1_front.png", "p1_middle.png"), Arrays.asList(names));
        assertEquals(new File("stubs/server/media/p1_front.png").length(), new File(folder, names[1]).length());
        assertEquals(View.GONE, preview.downloadBtnLayout.getVisibility());

        preview.applyBtnLayout.performClick();
        // With SystemWallpaper.current null, apply starts the picker for ServiceParallax and
        // stores the id under "background".
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(preview, ServiceParallax.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertEquals("p1", prefs.getString("background", null));

        // Reopened, the downloaded copy renders from its folder and the warning stays away.
        ShadowDialog.reset();
        // Same intent, layer list included, but the files now exist locally. The preview marks
        // itself deletable and renders from the folder's files instead.
        ActivityParallaxPreview again = Robolectric.buildActivity(ActivityParallaxPreview.class, preview.getIntent()).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.deletable);
        assertEquals("p1_middle.png", again.previewView.renderer.layerFiles[1].getName());
    }

    /**
     * Prepares id as already downloaded: copies the three p1 layer files into a folder named id,
     * renamed to id_back.png, id_middle.png and id_front.png. It also sets checksens false and
     * starts the preview with only WallpaperID, no layer list. Files.copy throws if a target
     * exists, so one id can be prepared once per test.
     */
    ActivityParallaxPreview downloadedPreview(String id) throws Exception {
        File folder = new File(DbTools.getDownloadDir(context), id);
        folder.mkdir();
        for (String layer : new String[] {"_back.png", "_middle.png", "_front.png"}) {
            Files.copy(new File("stubs/server/media/p1" + layer).toPath(), new File(folder, id + layer).toPath());
        }
        prefs.edit().putBoolean("checksens", false).commit();
        Intent intent = new Intent(context, ActivityParallaxPreview.class).putExtra("WallpaperID", id);
        return Robolectric.buildActivity(ActivityParallaxPreview.class, intent).setup().get();
    }

    @Test
    public void downloadedPreviewOpensSettingsAndDeletes() throws Exception {
        ActivityParallaxPreview preview = downloadedPreview("p2");
        // Local files alone make the preview offer apply instead of download.
        assertEquals(View.VISIBLE, preview.applyBtnLayout.getVisibility());
        assertEquals(View.GONE, preview.downloadBtnLayout.getVisibility());

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(preview).clickMenuItem(R.id.set_menu_settings));
        assertEquals(ActivityParallaxSetting.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(preview).clickMenuItem(R.id.set_menu_delete));
        // Delete waits for confirmation. The positive button removes the whole id folder and
        // finishes the activity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(DbTools.getDownloadDir(context), "p2").exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    @Config(shadows = SystemWallpaper.class)
    public void applyWhenAlreadySetOnlySaysSo() throws Exception {
        // Resolves the app's own ServiceParallax to build a real WallpaperInfo, so the shadow
        // reports this service as already active.
        Intent service = new Intent("android.service.wallpaper.WallpaperService").setClass(context, ServiceParallax.class);
        SystemWallpaper.current = new WallpaperInfo(context,
                context.getPackageManager().resolveService(service, PackageManager.GET_META_DATA));
        ActivityParallaxPreview preview = downloadedPreview("p2");
        preview.applyBtnLayout.performClick();
        // No picker is started, only a toast. The chosen id is still saved under "background".
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals(context.getString(R.string.set_alert_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("p2", prefs.getString("background", null));
    }

    @Test
    public void offlinePreviewOnlyOffersToLeave() {
        // A null active network puts the preview offline: the renderer is never created, and the
        // negative button of the dialog shown finishes the activity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        prefs.edit().putBoolean("checksens", false).commit();
        Intent intent = new Intent(context, ActivityParallaxPreview.class).putExtra("WallpaperID", "p1");
        ActivityParallaxPreview preview = Robolectric.buildActivity(ActivityParallaxPreview.class, intent).setup().get();
        assertNull(preview.previewView.renderer);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewWithoutLayerListPausesAndResumes() {
        prefs.edit().putBoolean("checksens", false).commit();
        Intent intent = new Intent(context, ActivityParallaxPreview.class).putExtra("WallpaperID", "p1");
        ActivityController<ActivityParallaxPreview> controller = Robolectric.buildActivity(ActivityParallaxPreview.class, intent).setup();
        // With no WallpaperList extra there is no renderer. The pause/resume cycle must still
        // work, and the download button stays visible.
        assertNull(controller.get().previewView.renderer);
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().downloadBtnLayout.getVisibility());
    }

    @Test
    public void failedLayerEndsTheDownloadWithoutApply() throws Exception {
        prefs.edit().putBoolean("checksens", false).commit();
        // The middle layer points at a file the server does not have, while the other two exist,
        // so the download fails partway.
        ArrayList<WallpaperItem> layers = new ArrayList<>(List.of(
                new WallpaperItem("http://localhost:8765/media/p1_back.png", "p3_back.png"),
                new WallpaperItem("http://localhost:8765/media/missing.png", "p3_middle.png"),
                new WallpaperItem("http://localhost:8765/media/p1_front.png", "p3_front.png")));
        Intent intent = new Intent(context, ActivityParallaxPreview.class).putExtra("WallpaperID", "p3")
                .putParcelableArrayListExtra("WallpaperList", layers);
        ActivityParallaxPreview preview = Robolectric.buildActivity(ActivityParallaxPreview.class, intent).setup().get();
        preview.downloadBtnLayout.performClick();
        // Waits for the progress dialog to exist and then be dismissed, which marks the end of the
        // download attempt.
        waitFor(() -> preview.progressDialog != null && !preview.progressDialog.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.applyBtnLayout.getVisibility());
        assertEquals(View.VISIBLE, preview.downloadBtnLayout.getVisibility());
        // After a failed layer, p3 must not count as a local wallpaper.
        assertFalse(preview.hasLocalWallpaper("p3"));
    }

    /**
     * Depth-first search that returns the first SeekBar in the tree, or null. The instanceof check
     * in the loop condition stops the descent at views that are not groups.
     */
    static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void settingsStoreSliderValueAndDeleteAll() throws Exception {
        // Gives the settings one downloaded wallpaper, so "delete all" has something to remove.
        downloadedPreview("p1");
        ActivityParallaxSetting settings = Robolectric.buildActivity(ActivityParallaxSetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.settingsFragment.getView().findViewById(android.R.id.list);
        // Item 1 is depth (default 50).
        list.performItemClick(null, 1, 1);
        SeekBar seekBar = findSeekBar(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(50, seekBar.getProgress());
        seekBar.setProgress(70);
        // The label is the first child of the seek bar's parent and follows the progress as "N %".
        assertEquals("70 %", ((TextView) ((ViewGroup) seekBar.getParent()).getChildAt(0)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // The depth is stored as a string, not an int.
        assertEquals("70", prefs.getString("pref_depth", null));

        // The last item deletes every downloaded 4D wallpaper.
        list.performItemClick(null, 7, 7);
        press(DialogInterface.BUTTON_POSITIVE);
        // locateAll finding nothing shows every downloaded folder is gone, including p1 created
        // above.
        assertEquals(0, DbTools.locateAll(context).length);
        assertEquals(context.getString(R.string.main_alert_deleted), ShadowToast.getTextOfLatestToast());
    }
}

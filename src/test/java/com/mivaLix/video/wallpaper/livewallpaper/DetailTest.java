/*
 * Robolectric tests for ActivityDownload, the single-wallpaper detail screen. open() fetches a
 * category's JSON list from the server on port 8765, builds WallpaperItems and starts the activity
 * at one position. Videos play in a looping, muted VideoView and images show in an ImageView. The
 * tests drive download, sharing through a FileProvider content URI, set-as-wallpaper, the
 * similar-items bottom sheet and a gallery pick. ActivityUtils.interstitialAd is cleared in setUp,
 * and adCounter is set to 1 before the clicks under test. await polls the main looper until
 * background work shows in the views.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ActivityUtils;
import app.model.WallpaperItem;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Authority expected on every content URI the screen hands out, for share and set-as.
     */
    private static final String PROVIDER = "com.mivaLix.video.wallpaper.livewallpaper.provider";

    @Before
    public void setUp() throws Exception {
        StandIn.ensureRunning();
        // Static, so it is cleared before each test.
        ActivityUtils.interstitialAd = null;
        // FileProvider caches its roots statically; each test has its own files directory.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void video_previewDownloadShareAndSetAsLiveWallpaper() throws Exception {
        ActivityDownload a = open("LiveWallpaper", 0);
        assertEquals(View.VISIBLE, a.videoView.getVisibility());
        assertEquals(View.GONE, a.previewImage.getVisibility());
        // Video items play straight from wallpaperUrl, with the image view hidden.
        assertEquals(a.wallpaperUrl, shadowOf(a.videoView).getVideoURIString());
        // Fires the prepared listener with a fresh player to see what the activity configures on
        // it: looping on, left volume 0.
        MediaPlayer player = new MediaPlayer();
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        File saved = download(a, "Ocean", ".mp4");
        assertEquals(Files.size(Paths.get("stubs/server/media/ocean.mp4")), saved.length());
        assertShared(a, "video/*");

        // Without the live-wallpaper feature, set-as only shows a dialog and starts no activity.
        shadowOf(a.getPackageManager()).setSystemFeature("android.software.live_wallpaper", false);
        a.findViewById(R.id.set_as_wallpaper).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        shadowOf(a.getPackageManager()).setSystemFeature("android.software.live_wallpaper", true);
        a.findViewById(R.id.set_as_wallpaper).performClick();
        // With the feature, the downloaded video is first copied to files/file.mp4, then the
        // live-wallpaper picker opens.
        assertEquals(saved.length(), new File(a.getFilesDir(), "file.mp4").length());
        assertLivePicker(a);
    }

    @Test
    public void image_toastBeforeDownload_thenDownloadShareAndSetAs() throws Exception {
        ActivityDownload a = open("4kWallpaper", 1);
        // The image loads in the background. The progress bar going GONE marks the bitmap as set.
        await(() -> a.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        assertTrue(a.previewImage.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, a.videoView.getVisibility());

        a.findViewById(R.id.set_as_wallpaper).performClick();
        // Set-as before any download only shows a toast and starts nothing.
        assertEquals("First download wallpaper", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        File saved = download(a, "Lagoon", ".jpg");
        assertEquals(Files.size(Paths.get("stubs/server/media/lagoon.jpg")), saved.length());
        assertShared(a, "image/jpeg");

        a.findViewById(R.id.set_as_wallpaper).performClick();
        // After the download, set-as opens a chooser titled "Set as:" around an ATTACH_DATA intent
        // whose data is a provider URI.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(PROVIDER, attach.getData().getAuthority());

        // Tapping download again only shows a dialog. The file count stays at exactly one Lagoon
        // file.
        a.downloadButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, a.getFilesDir().listFiles((d, n) -> n.startsWith("Lagoon")).length);
    }

    @Test
    public void failedDownload_saysSoAndKeepsTheDownloadButton() throws Exception {
        ActivityDownload a = open("4kWallpaper", 1);
        // Points the download at a file the server lacks, so the request fails.
        a.wallpaperUrl = "http://localhost:8765/media/missing.jpg";
        ActivityUtils.adCounter = 1;
        a.downloadButton.performClick();
        await(() -> !a.progressDialog.isShowing());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.downloadButton.getVisibility());
        assertEquals(View.GONE, a.shareButton.getVisibility());
        // No file prefixed "Lagoon" remains after the failure.
        assertEquals(0, a.getFilesDir().listFiles((d, n) -> n.startsWith("Lagoon")).length);
    }

    @Test
    public void similarItem_previewsHereAndCollapsesSheet() throws Exception {
        ActivityDownload a = open("4kWallpaper", 0);
        View expand = a.findViewById(R.id.btn_expand);
        expand.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, a.bottomSheetBehavior.getState());
        // Expanding the sheet turns the arrow to 180 degrees; collapsing it sets the rotation back
        // to 0.
        assertEquals(180f, expand.getRotation(), 0f);

        RecyclerView similar = a.findViewById(R.id.similar_recycler);
        assertEquals(3, similar.getAdapter().getItemCount());
        ActivityUtils.adCounter = 1;
        // Tapping similar item 1 loads Lagoon into this same activity rather than starting
        // another, and collapses the sheet.
        similar.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallpaperContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Lagoon", a.wallpaperName);
        assertTrue(a.wallpaperUrl.endsWith("/lagoon.jpg"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, a.bottomSheetBehavior.getState());
        assertEquals(0f, expand.getRotation(), 0f);
    }

    @Test
    public void galleryVideo_isCopiedAndSetAsLiveWallpaper() throws Exception {
        ActivityDownload a = open("LiveWallpaper", 2);
        shadowOf(a.getPackageManager()).setSystemFeature("android.software.live_wallpaper", true);
        ActivityUtils.adCounter = 1;
        a.findViewById(R.id.chose_from_gallery).performClick();
        // Kept so the result below can be delivered to this exact request.
        Intent picker = shadowOf(a).getNextStartedActivity();

        Uri picked = Uri.parse("content://media/picker/0/video/7");
        byte[] video = Files.readAllBytes(Paths.get("stubs/server/media/forest.mp4"));
        // The picked URI is served from memory with forest.mp4's bytes. The length check then
        // shows the whole stream was copied into file.mp4.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(video));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(video.length, new File(a.getFilesDir(), "file.mp4").length());
        assertLivePicker(a);
    }

    /**
     * Reads the node's JSON array; every object must have link, name and category, or getString
     * throws. It then starts ActivityDownload with clickedPosition, that item's name, isSaved
     * false and the whole list. One idle afterwards lets the setup the activity posted run.
     */
    private ActivityDownload open(String node, int position) throws Exception {
        String json = new String(new URL("http://localhost:8765/" + node + ".json").openStream().readAllBytes(), StandardCharsets.UTF_8);
        JSONArray array = new JSONArray(json);
        ArrayList<WallpaperItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            WallpaperItem item = new WallpaperItem(o.getString("link"), o.getString("name"));
            item.category = o.getString("category");
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDownload.class)
                .putExtra("clickedPosition", position)
                .putExtra("name", items.get(position).name)
                .putExtra("isSaved", false)
                .putParcelableArrayListExtra("wallpaperList", items);
        ActivityDownload a = Robolectric.buildActivity(ActivityDownload.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Clicks download and waits for the share button to appear. It then expects the download
     * button hidden, the completion toast, and exactly one file in filesDir whose name starts with
     * name and ends with suffix, which it returns.
     */
    private File download(ActivityDownload a, String name, String suffix) {
        ActivityUtils.adCounter = 1;
        a.downloadButton.performClick();
        await(() -> a.shareButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.downloadButton.getVisibility());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        File[] files = a.getFilesDir().listFiles((d, n) -> n.startsWith(name) && n.endsWith(suffix));
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * Share must start a chooser around a SEND intent with the given MIME type and an EXTRA_STREAM
     * content URI from PROVIDER.
     */
    private static void assertShared(ActivityDownload a, String type) {
        a.shareButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(PROVIDER, stream.getAuthority());
    }

    /**
     * The next started activity must be the live-wallpaper picker naming
     * MivaLixLiveWallpaperService as the component.
     */
    private static void assertLivePicker(ActivityDownload a) {
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
        assertEquals(new ComponentName(a, MivaLixLiveWallpaperService.class),
                live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /**
     * Idles the main looper and sleeps 50 ms per round until the condition holds or 10 s pass,
     * then asserts the condition once more. A timeout therefore fails as a plain assertion, and an
     * interrupt becomes an AssertionError.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}

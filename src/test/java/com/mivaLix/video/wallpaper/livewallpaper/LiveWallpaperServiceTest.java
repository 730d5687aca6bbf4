/*
 * Robolectric tests of the video wallpaper engine that MivaLixLiveWallpaperService creates. setUp
 * copies a sample mp4 into the service's files dir as file.mp4 and registers it with
 * ShadowMediaPlayer, so the engine's MediaPlayer can prepare and start without real decoding. Each
 * test drives the engine in lifecycle order (onCreate, onSurfaceCreated, then visibility changes)
 * and reads state and volume from the shadow player. Volume changes arrive as broadcasts carrying
 * music and volume extras.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.wallpaper.VideoWallpaperEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    private MivaLixLiveWallpaperService service;
    private SurfaceHolder holder;

    @Before
    public void setUp() throws Exception {
        service = Robolectric.buildService(MivaLixLiveWallpaperService.class).create().get();
        File video = new File(service.getFilesDir(), "file.mp4");
        // The source path is relative to the working directory, so the tests must run from the
        // project root.
        Files.copy(Paths.get("stubs/server/media/ocean.mp4"), video.toPath());
        // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(service.getFilesDir() + "/file.mp4"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The holder of a SurfaceView only gives the engine a SurfaceHolder object to receive.
        holder = new SurfaceView(service).getHolder();
    }

    @Test
    public void engine_playsFileMuted_andBroadcastChangesVolume() {
        VideoWallpaperEngine engine = (VideoWallpaperEngine) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        ShadowMediaPlayer player = shadowOf(engine.player);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(engine.player.isLooping());
        // A left volume of 0 means the engine starts muted when no unmute file exists.
        assertEquals(0f, player.getLeftVolume(), 0f);

        // send(false, 0.4f) sets both channels to 0.4, while send(true, 0.4f) drops them back to
        // 0, so music true mutes whatever the volume extra is.
        send(false, 0.4f);
        assertEquals(0.4f, player.getLeftVolume(), 0f);
        assertEquals(0.4f, player.getRightVolume(), 0f);
        send(true, 0.4f);
        assertEquals(0f, player.getLeftVolume(), 0f);

        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        engine.onSurfaceDestroyed(holder);
        // After onSurfaceDestroyed the engine has cleared its player field.
        assertNull(engine.player);
        engine.onDestroy();
    }

    @Test
    public void unmuteMarker_startsAtSavedVolume() throws Exception {
        // An empty file named unmute, together with a stored audio_volume of 0.6, makes the engine
        // start at 0.6 on both channels instead of muted.
        new File(service.getFilesDir(), "unmute").createNewFile();
        service.getSharedPreferences("sound_enable", 0).edit().putFloat("audio_volume", 0.6f).commit();
        VideoWallpaperEngine engine = (VideoWallpaperEngine) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        assertEquals(0.6f, shadowOf(engine.player).getLeftVolume(), 0f);
        assertEquals(0.6f, shadowOf(engine.player).getRightVolume(), 0f);
    }

    private void send(boolean music, float volume) {
        service.sendBroadcast(new Intent("com.mivaLix.video.wallpaper.livewallpaper.livevideowallpaper")
                .putExtra("music", music).putExtra("volume", volume));
        // Idling the main looper delivers the broadcast to the engine's receiver before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

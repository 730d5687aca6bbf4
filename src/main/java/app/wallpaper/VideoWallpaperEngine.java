/*
 * Live wallpaper engine that loops the video file.mp4 from the app's files directory on the
 * wallpaper surface. A MediaPlayer is created each time a surface is created and released when the
 * surface is destroyed, while visibility changes only start or pause the current player. onCreate
 * registers a SoundCommandReceiver for one custom broadcast action, and onDestroy unregisters it
 * and releases any player left over. The volume is set once, when the surface is created, from the
 * unmute marker file and the stored audio_volume.
 */
package app.wallpaper;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.mivaLix.video.wallpaper.livewallpaper.MivaLixLiveWallpaperService;

import java.io.File;
import java.io.IOException;

public final class VideoWallpaperEngine extends WallpaperService.Engine {
    public SoundCommandReceiver commandReceiver;
    /**
     * Null before the first surface and after onSurfaceDestroyed. The lifecycle methods check for
     * null before using it.
     */
    public MediaPlayer player;
    public final MivaLixLiveWallpaperService service;

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        IntentFilter intentFilter = new IntentFilter("com.mivaLix.video.wallpaper.livewallpaper.livevideowallpaper");
        commandReceiver = new SoundCommandReceiver(this, 2);
        // From API 33 a receiver must state whether it is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            service.registerReceiver(commandReceiver, intentFilter);
        }
    }

    @Override
    public final void onDestroy() {
        if (player != null) {
            player.release();
        }
        if (commandReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Any exception is swallowed here, so teardown still reaches
            // super.onDestroy.
            try {
                service.unregisterReceiver(commandReceiver);
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        Context context = service;
        super.onSurfaceCreated(surfaceHolder);
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        // The surface is attached before the data source is set, so frames go to the wallpaper as
        // soon as start runs.
        mediaPlayer.setSurface(surfaceHolder.getSurface());
        try {
            MediaPlayer mediaPlayer2 = player;
            if (mediaPlayer2 != null) {
                mediaPlayer2.setDataSource(context.getFilesDir() + "/file.mp4");
                player.setLooping(true);
                // The video fills the surface and the edges are cropped.
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // prepare is synchronous and blocks until the file can play. A missing or
                // unreadable file throws IOException, which is printed and leaves an unstarted
                // player in the field.
                player.prepare();
                player.start();
                
                // Sound is only on when the "unmute" marker file exists
                if (new File(context.getFilesDir() + "/unmute").exists()) {
                    SharedPreferences prefs = context.getSharedPreferences("sound_enable", Context.MODE_PRIVATE);

                    // The same stored value goes to both channels. With no saved value it is 1,
                    // full volume.
                    player.setVolume(prefs.getFloat("audio_volume", 1f), prefs.getFloat("audio_volume", 1f));
                } else {
                    player.setVolume(0.0f, 0.0f);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
        }
        // Clearing the field keeps onVisibilityChanged and onDestroy from using a released player.
        player = null;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (player != null) {
                player.start();
                return;
            }
            return;
        }
        if (player != null) {
            player.pause();
        }
    }

    public VideoWallpaperEngine(MivaLixLiveWallpaperService service) {
        // Engine is an inner class of WallpaperService, so it must be created through the service
        // instance with this qualified super call.
        service.super();
        this.service = service;
    }
}

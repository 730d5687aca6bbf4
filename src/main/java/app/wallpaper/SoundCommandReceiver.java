package app.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * Broadcast receiver told apart by kind. Kind 2 applies the sound setting sent by the download
 * screen to the player of a VideoWallpaperEngine.
 */
public final class SoundCommandReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public SoundCommandReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 2: {
                MediaPlayer player = ((VideoWallpaperEngine) this.owner).player;
                if (player == null) {
                    return;
                }
                // "music" true means sound off; otherwise the sent volume goes to both channels.
                if (intent.getBooleanExtra("music", false)) {
                    player.setVolume(0.0f, 0.0f);
                } else {
                    float volume = intent.getFloatExtra("volume", 1f);
                    player.setVolume(volume, volume);
                }
                return;
            }
            default:
                return;
        }
    }
}

/*
 * Sets up a MediaPlayer once a video view has prepared it. The player is stored on the
 * ActivityDownload so VolumeSeekListener can change its volume later. It is set to loop and plays
 * at getVolume on both channels when the sound switch is on, or at zero otherwise. Type 0 expects
 * target to be the ActivityDownload itself; any other type expects a FileDownloadTask and reaches
 * the activity through its activity field.
 */
package app.wallpaper;

import android.media.MediaPlayer;
import android.view.View;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int type;
    public final Object target;

    public VideoPreparedListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.type) {
            // Type 0 also hides the loading progress and shows the settings panel; the other
            // branch leaves both unchanged.
            case 0: {
                ActivityDownload activityDownload = (ActivityDownload)this.target;
                activityDownload.progressBar.setVisibility(View.GONE);
                activityDownload.settingLayout.setVisibility(View.VISIBLE);
                activityDownload.mediaPlayer = mediaPlayer;
                mediaPlayer.setLooping(true);
                if (activityDownload.soundSwitch.isChecked()) {
                    mediaPlayer.setVolume(ActivityDownload.getVolume(activityDownload), ActivityDownload.getVolume(activityDownload));
                } else {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                activityDownload.videoView.start();
                return;
            }
            // target must be a FileDownloadTask here, or the cast throws ClassCastException.
            default: {
                FileDownloadTask fileDownloadTask = (FileDownloadTask)this.target;
                ((ActivityDownload)fileDownloadTask.activity).mediaPlayer = mediaPlayer;
                mediaPlayer.setLooping(true);
                if (((ActivityDownload)fileDownloadTask.activity).soundSwitch.isChecked()) {
                    mediaPlayer.setVolume(ActivityDownload.getVolume((ActivityDownload)fileDownloadTask.activity), ActivityDownload.getVolume((ActivityDownload)fileDownloadTask.activity));
                } else {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                ((ActivityDownload)fileDownloadTask.activity).videoView.start();
                return;
            }
        }
    }
}

/*
 * Reapplies the volume to the preview's MediaPlayer whenever the seek bar moves.
 */
package app.wallpaper;

import android.widget.SeekBar;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityDownload activity;

    public VolumeSeekListener(ActivityDownload activityDownload) {
        this.activity = activityDownload;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The level comes from getVolume, not from the progress argument. Any change made before
        // VideoPreparedListener has stored a player is ignored.
        if (this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.setVolume(ActivityDownload.getVolume(this.activity), ActivityDownload.getVolume(this.activity));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Handles taps on the controls of the wallpaper detail screen; action picks the behaviour. The
 * choices are download, share, set as wallpaper, pick a video from the gallery, save the sound
 * settings, toggle the settings panel and toggle the bottom sheet. Download and gallery pick share
 * ActivityUtils.adCounter, so an interstitial is considered only on taps where the counter is a
 * multiple of the ad interval. Share and set-as-wallpaper need a file already saved for the
 * current wallpaperName and hand it to other apps through FileProvider URIs.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.ads.ActivityUtils;
import app.tasks.ActionTask;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.MivaLixLiveWallpaperService;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;

public final class DownloadButtonListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 1 download, 2 share, 3 set as wallpaper, 4 gallery pick, 5
     * sound settings, 0 bottom-sheet toggle, and any other value the settings-panel toggle.
     */
    public final int action;
    public final ActivityDownload activity;

    public DownloadButtonListener(ActivityDownload activityDownload, int action) {
        this.action = action;
        this.activity = activityDownload;
    }

    @Override
    public final void onClick(View view) {
        File file;
        File file2;
        BottomSheetBehavior bottomSheetBehavior;
        AlertDialog.Builder builder;
        switch (this.action) {
            default: {
                // Toggles the settings panel between visible and gone.
                if (this.activity.settingLayout.getVisibility() == View.VISIBLE) {
                    this.activity.settingLayout.setVisibility(View.GONE);
                    return;
                }
                this.activity.settingLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Saves the switch state under isenabled and the current volume under audio_volume,
            // both in the private sound_enable preferences, then hides the settings panel.
            case 5: {
                boolean checked = this.activity.soundSwitch.isChecked();
                SharedPreferences.Editor editor = this.activity.getSharedPreferences("sound_enable", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isenabled", checked);
                editor.apply();
                // The volume is stored whether the switch is on or off.
                float volume = ActivityDownload.getVolume(this.activity);
                SharedPreferences.Editor volumeEditor = this.activity.getSharedPreferences("sound_enable", Context.MODE_PRIVATE).edit();
                volumeEditor.putFloat("audio_volume", volume);
                volumeEditor.apply();
                // Tell the wallpaper service about the sound state and keep an "unmute" marker file in sync
                if (this.activity.soundSwitch.isChecked()) {
                    float currentVolume = ActivityDownload.getVolume(this.activity);
                    // The music extra is the inverse of the switch: false when sound is on, true
                    // when it is off. The volume extra carries getVolume in both cases.
                    Intent intent = new Intent("com.mivaLix.video.wallpaper.livewallpaper.livevideowallpaper");
                    intent.putExtra("music", false);
                    intent.putExtra("volume", currentVolume);
                    this.activity.sendBroadcast(intent);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // getFilesDir().toPath() needs API 26, so older versions touch a fixed
                            // path instead. An IOException from starting the command is only
                            // printed.
                            Runtime.getRuntime().exec("touch " + this.activity.getFilesDir().toPath() + "/unmute");
                        } else {
                            Runtime.getRuntime()
                                    .exec("touch /data/data/com.mivaLix.video.wallpaper.livewallpaper.livevideowallpaper/files/unmute");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    float currentVolume = ActivityDownload.getVolume(this.activity);
                    Intent intent = new Intent("com.mivaLix.video.wallpaper.livewallpaper.livevideowallpaper");
                    intent.putExtra("music", true);
                    intent.putExtra("volume", currentVolume);
                    this.activity.sendBroadcast(intent);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Uses the same API split as the branch above, but removes the marker
                            // file instead of creating it.
                            Runtime.getRuntime().exec("rm " + this.activity.getFilesDir().toPath() + "/unmute");
                        } else {
                            Runtime.getRuntime()
                                    .exec("rm /data/data/com.mivaLix.video.wallpaper.livewallpaper.livevideowallpaper/files/unmute");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                this.activity.settingLayout.setVisibility(View.GONE);
                return;
            }
            // Gallery pick, with an interval of 3 as the example. Counter 0 shows the interstitial
            // if one is loaded, counters 1 and 2 open the video-only picker at once, and counter 3
            // tries the ad again. The picker result goes to the activity's pickMediaLauncher.
            case 4: {
                if (ActivityUtils.isAdReady() && ActivityUtils.adCounter % ActivityUtils.getAdInterval(this.activity) == 0) {
                    // When an ad is shown, the picker is not launched here; ActionTask 13 is
                    // handed to showInterstitial instead.
                    ActivityUtils.showInterstitial(this.activity, new ActionTask(this, 13));
                } else {
                    ActivityResultLauncher launcher = this.activity.pickMediaLauncher;
                    PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                            .build();
                    launcher.launch(request);
                    // If no ad is loaded, one is requested now so that a later multiple of the
                    // interval can show it.
                    if (!ActivityUtils.isAdReady()) {
                        ActivityUtils.loadInterstitial(this.activity);
                    }
                }
                // Incremented on every pick tap, whichever path ran, so ad turns stay spaced by
                // the interval.
                ++ActivityUtils.adCounter;
                ActivityDownload.logSelectContent(this.activity, "R.id.chose_from_gallery", "chose_from_gallery");
                return;
            }
            // Set as wallpaper works only for a file already saved under wallpaperName at
            // savedPath; otherwise a toast asks the user to download first. The event is logged in
            // every case.
            case 3: {
                if (this.activity.hasSavedFile(this.activity.wallpaperName)) {
                    file = new File(this.activity.savedPath);
                    // Videos go through the live wallpaper service and need the live_wallpaper
                    // system feature. Images go to the system ATTACH_DATA chooser.
                    if (this.activity.isVideo) {
                        if (this.activity.getPackageManager().hasSystemFeature("android.software.live_wallpaper")) {
                            try {
                                // The saved video is copied to files/file.mp4, the name that
                                // FavouriteFragment leaves out of its list, before the service is
                                // asked to apply it. Any exception from the copy or the request
                                // shows the unsupported dialog.
                                ActivityDownload.copyFile(file, new File(this.activity.getFilesDir() + "/file.mp4"));
                                MivaLixLiveWallpaperService.setAsLiveWallpaper(this.activity);
                            }
                            catch (Exception exception) {
                                ActivityDownload.showUnsupportedDialog(this.activity);
                            }
                        } else {
                            ActivityDownload.showUnsupportedDialog(this.activity);
                        }
                    } else if (file.exists()) {
                        Uri uri = null;
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // From API 23 the URI comes from FileProvider and read access is granted.
                        // Older versions pass a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uri = FileProvider.getUriForFile(this.activity, "com.mivaLix.video.wallpaper.livewallpaper.provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        if (uri != null) {
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read grant is made persistable for the receiving app.
                            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            startActivityWithLog(this.activity, Intent.createChooser(intent, "Set as:"));
                        } else {
                            Toast.makeText(this.activity, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this.activity, "First download wallpaper", Toast.LENGTH_SHORT).show();
                }
                ActivityDownload.logSelectContent(this.activity, "R.id.set_as_wallpaper", "apply_wallpaper");
                return;
            }
            case 2: {
                if (this.activity.hasSavedFile(this.activity.wallpaperName)) {
                    Uri uri;
                    file2 = new File(this.activity.savedPath);
                    if (file2.exists()) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        if (this.activity.isVideo) {
                            intent.setType("video/*");
                        } else {
                            intent.setType("image/jpeg");
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            uri = FileProvider.getUriForFile(this.activity, "com.mivaLix.video.wallpaper.livewallpaper.provider", file2);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file2);
                        }
                        if (uri != null) {
                            // Adds the read grant on every API level, including the pre-23 path
                            // that uses a plain file URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            startActivityWithLog(this.activity, Intent.createChooser(intent, "Select"));
                        }
                    }
                } else {
                    Toast.makeText(this.activity, "First download wallpaper", Toast.LENGTH_SHORT).show();
                }
                ActivityDownload.logSelectContent(this.activity, "R.id.share_btn", "share_wallpaper");
                return;
            }
            // Download pauses any playing video preview before the dialog, the ad or the download
            // starts.
            case 1: {
                if (this.activity.isVideo && this.activity.videoView != null) {
                    this.activity.videoView.pause();
                }
                // If a file is already saved for this wallpaperName, an Already Downloaded dialog
                // opens and adCounter is left unchanged.
                if (this.activity.hasSavedFile(this.activity.wallpaperName)) {
                    builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle("Already Downloaded");
                    builder.setMessage("Wallpaper has been already downloaded.");
                    DismissDialogListener dismissListener = new DismissDialogListener(1);
                    builder.setPositiveButton("Ok", dismissListener);
                    builder.create();
                    builder.show();
                } else {
                    // An ad is considered only on multiples of the interval. With interval 2,
                    // counter 4 passes ActionTask 12 to showInterstitial if an ad is ready, while
                    // counter 5 calls startDownload at once.
                    if (ActivityUtils.adCounter % ActivityUtils.getAdInterval(this.activity) == 0) {
                        if (ActivityUtils.isAdReady() && ActivityUtils.adCounter % ActivityUtils.getAdInterval(this.activity) == 0) {
                            ActivityUtils.showInterstitial(this.activity, new ActionTask(this.activity, 12));
                        } else {
                            // With no ad loaded, the download starts immediately and an
                            // interstitial is requested for a later turn.
                            this.activity.startDownload();
                            if (!ActivityUtils.isAdReady()) {
                                ActivityUtils.loadInterstitial(this.activity);
                            }
                        }
                    } else {
                        this.activity.startDownload();
                    }
                    ++ActivityUtils.adCounter;
                }
                ActivityDownload.logSelectContent(this.activity, "R.id.download_btn", "download_wallpaper");
                return;
            }
            // Action 0 leaves the switch and reaches the bottom-sheet toggle below.
            case 0: 
        }
        // Expands the sheet from any state other than expanded, including dragging or settling. It
        // collapses the sheet only when it is fully expanded.
        if ((bottomSheetBehavior = this.activity.bottomSheetBehavior).getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            return;
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Logs a fixed call marker through Logger, then starts the activity. A null intent is logged
     * but not started. Both choosers in this class go through here.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

/*
 * Handles the Uri returned by a content picker. For kind 6 it checks that the device supports live
 * wallpapers, streams the chosen content into the app's files directory, and asks
 * MivaLixLiveWallpaperService to set it. A device without the feature, or any exception during the
 * copy, ends in the unsupported dialog instead.
 */
package app.wallpaper;

import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.MivaLixLiveWallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity result callback told apart by kind. Kind 6 takes the video picked from the gallery on
 * ActivityDownload, copies it to files/file.mp4 and sets it as the live wallpaper.
 */
public final class VideoPickedCallback implements ActivityResultCallback<Uri> {
    public final Object owner;
    public final int kind;

    public VideoPickedCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        switch (this.kind) {
            case 6: {
                ActivityDownload activity = (ActivityDownload) this.owner;
                // A null uri means the picker was closed without a choice.
                if (uri == null) {
                    return;
                }
                // Without the live wallpaper feature, nothing is copied.
                if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)) {
                    try {
                        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                        // The file name is fixed and FileOutputStream truncates, so each pick
                        // overwrites the previous copy.
                        OutputStream outputStream = new FileOutputStream(new File(activity.getFilesDir() + "/file.mp4"));
                        // Copies in 1024-byte chunks. read returns -1 only at the end of the
                        // stream, and each chunk writes exactly the read bytes, e.g. a 2500-byte
                        // video takes 1024, 1024, then 452.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                        // Runs only after both streams are flushed and closed, so the file is
                        // complete when the service is asked to use it.
                        MivaLixLiveWallpaperService.setAsLiveWallpaper(activity);
                    } catch (Exception exception) {
                        // An exception anywhere in the copy, including openInputStream, shows the
                        // same dialog as a missing feature.
                        ActivityDownload.showUnsupportedDialog(activity);
                    }
                } else {
                    ActivityDownload.showUnsupportedDialog(activity);
                }
                return;
            }
            default:
                return;
        }
    }
}

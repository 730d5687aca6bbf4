/*
 * Downloads a file in the background for one of two screens, chosen by mode. Mode 0 saves one
 * wallpaper for ActivityDownload in a new temp file in the app's files directory, named from
 * wallpaperName with an .mp4 or .jpg suffix depending on isVideo, and then updates that screen's
 * buttons, video preview and progress dialog. Any other mode writes one parallax layer into the
 * file that ActivityParallaxPreview.createWallpaperFile returns. After each layer it starts a
 * fresh task for the next entry of wallpaperList until currentIndex reaches the last one.
 * doInBackground only downloads and onPostExecute only reports.
 */
package app.wallpaper;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ActivityParallaxPreview;

import app.model.WallpaperItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import storage.DbTools;

public final class FileDownloadTask extends AsyncTask {

    /**
     * 0 selects the ActivityDownload path and any other value the ActivityParallaxPreview path.
     * The activity passed in must be of the matching type, since each branch casts it.
     */
    public final int mode;

    public final AppCompatActivity activity;

    /** Set when the download throws, so showResult reports a failure instead of completion. */
    public boolean failed;

    public FileDownloadTask(AppCompatActivity appCompatActivity, int mode) {
        this.mode = mode;
        this.activity = appCompatActivity;
    }

    /**
     * Only strArr[0] is used as the URL. An empty array or a bad URL throws inside the try, is
     * logged and marks the task failed.
     */
    public final void downloadFile(String... strArr) {

        // Each branch repeats the same connect-and-copy steps but differs in where the file goes
        // and in what it cleans up on failure.
        switch (mode) {
            case 0: {
                // Cleared first, so a failure never leaves the previous download's file here.
                ((ActivityDownload) activity).downloadFile = null;
                try {
                    // strArr[0] must be an absolute URL. A malformed one throws
                    // MalformedURLException, which lands in the catch below.
                    URL url = new URL(strArr[0]);
                    // connect opens one connection and openStream then opens another for the data.
                    // An unreachable host throws here, before any file is created, so downloadFile
                    // stays null.
                    url.openConnection().connect();
                    InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                    File filesDir = ((ActivityDownload) activity).getFilesDir();


                    ((ActivityDownload) activity).downloadFile = ((ActivityDownload) activity).isVideo ? File.createTempFile(((ActivityDownload) activity).wallpaperName, ".mp4", filesDir) : File.createTempFile(((ActivityDownload) activity).wallpaperName, ".jpg", filesDir);

                    // File.createTempFile has already created the empty file, so this check passes
                    // in normal runs and the copy writes into that file.
                    if (((ActivityDownload) activity).downloadFile.exists()) {
                        OutputStream fileOutputStream = new FileOutputStream(((ActivityDownload) activity).downloadFile);
                        byte[] bArr = new byte[1024];
                        while (true) {
                            // read can return fewer bytes than the buffer holds, so only the first
                            // read bytes are written. For example, a 3000-byte file gives reads of
                            // 1024, 1024 and 952, then -1.
                            int read = bufferedInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                    }
                } catch (Exception e) {
                    // The partial file is removed, so hasSavedFile does not take it as saved.
                    Log.e("Error: ", e.getMessage());
                    failed = true;
                    if (((ActivityDownload) activity).downloadFile != null) {
                        ((ActivityDownload) activity).downloadFile.delete();
                    }
                }
                return;
            }
            default: {
                try {
                    URL url = new URL(strArr[0]);
                    url.openConnection().connect();
                    InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                    // The parallax activity decides where each layer goes. A null file skips the
                    // copy without setting failed, so showResult still moves on to the next layer.
                    File createWallpaperFile = ActivityParallaxPreview.createWallpaperFile((ActivityParallaxPreview) activity);
                    if (createWallpaperFile != null) {
                        OutputStream fileOutputStream = new FileOutputStream(createWallpaperFile);
                        byte[] bArr = new byte[1024];
                        while (true) {
                            int read = bufferedInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                    }
                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    failed = true;
                }

            }
        }
    }


    /**
     * Runs on the UI thread once the download is done, and uses failed to choose between the
     * success and failure results. In the parallax mode it either ends the chain or launches the
     * next layer's task, so each layer is shown as finished only after the one before it.
     */
    public final void showResult() {

        AppCompatActivity appCompatActivity = this.activity;
        switch (this.mode) {
            case 0: {
                // failed is set only by this task's own doInBackground, so the toast reflects this
                // download alone.
                Toast.makeText(appCompatActivity, failed ? "Download failed" : "Download complete", Toast.LENGTH_SHORT).show();
                // After a failure the download button stays and share stays hidden; downloadFile
                // is null then, so no video is shown either.
                ((ActivityDownload) appCompatActivity).downloadButton.setVisibility(failed ? View.VISIBLE : View.GONE);
                ((ActivityDownload) appCompatActivity).shareButton.setVisibility(failed ? View.GONE : View.VISIBLE);
                // For images, only the toast and buttons change. Videos also swap the preview
                // image for the video view.
                if (((ActivityDownload) appCompatActivity).isVideo) {
                    ((ActivityDownload) appCompatActivity).previewImage.setVisibility(View.GONE);
                    if (((ActivityDownload) appCompatActivity).downloadFile != null && ((ActivityDownload) appCompatActivity).downloadFile.exists() && ((ActivityDownload) appCompatActivity).videoView != null) {
                        ((ActivityDownload) appCompatActivity).videoView.setVisibility(View.VISIBLE);
                        ((ActivityDownload) appCompatActivity).videoView.setVideoPath(((ActivityDownload) appCompatActivity).downloadFile.getAbsolutePath());
                        ((ActivityDownload) appCompatActivity).videoView.setOnPreparedListener(new VideoPreparedListener(this, 1));
                    }
                }
                // The dialog is dismissed only while it is showing and the activity is not
                // destroyed, so a dialog of a destroyed activity is left alone.
                if (((ActivityDownload) appCompatActivity).progressDialog != null && ((ActivityDownload) appCompatActivity).progressDialog.isShowing() && !((ActivityDownload) appCompatActivity).isDestroyed()) {
                    ((ActivityDownload) appCompatActivity).progressDialog.dismiss();
                }
                return;
            }
            default: {

                // Downloads the parallax layers one after another
                if (failed || ((ActivityParallaxPreview) appCompatActivity).currentIndex == ((ActivityParallaxPreview) appCompatActivity).wallpaperList.size()-1) {
                    // This is the last layer, or a failed one, which ends the chain. With 3 layers,
                    // this branch runs once currentIndex is 2.
                    if (((ActivityParallaxPreview) appCompatActivity).progressDialog != null && ((ActivityParallaxPreview) appCompatActivity).progressDialog.isShowing() && !((ActivityParallaxPreview) appCompatActivity).activity.isDestroyed()) {
                        ((ActivityParallaxPreview) appCompatActivity).progressDialog.dismiss();
                    }
                    if (failed) {
                        // The partial folder goes, so the wallpaper is not taken as downloaded.
                        DbTools.delete(DbTools.locate(((ActivityParallaxPreview) appCompatActivity).activity, ((ActivityParallaxPreview) appCompatActivity).wallpaperId));
                        Toast.makeText(((ActivityParallaxPreview) appCompatActivity).activity, "Download failed", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    ((ActivityParallaxPreview) appCompatActivity).downloadBtnLayout.setVisibility(View.GONE);
                    ((ActivityParallaxPreview) appCompatActivity).applyBtnLayout.setVisibility(View.VISIBLE);

                    Toast.makeText(((ActivityParallaxPreview) appCompatActivity).activity, "Download complete", Toast.LENGTH_SHORT).show();
                } else {
                    ((ActivityParallaxPreview) appCompatActivity).currentIndex++;
                    // currentIndex is advanced before the lookup, so the new task fetches the next
                    // layer, not the one just saved. A new task is needed because an AsyncTask
                    // instance can be executed only once. With 3 layers, the tasks cover indices
                    // 0, 1 and 2.
                    FileDownloadTask downloadTask = new FileDownloadTask(appCompatActivity, 1);
                    downloadTask.execute(new String[]{((WallpaperItem) ((ActivityParallaxPreview) appCompatActivity).wallpaperList.get(((ActivityParallaxPreview) appCompatActivity).currentIndex)).link});
                }
                return;
            }
        }
    }


    @Override
    public Object doInBackground(Object[] objArr) {
        // execute passes the given String[] itself as the params array, so this cast holds for the
        // String[] built in showResult.
        String[] strArr = (String[]) objArr;
        switch (mode) {
            case 0:
            default:
                downloadFile(strArr);
                return null;
        }
    }


    @Override
    public void onPostExecute(Object obj) {
        switch (mode) {
            case 0:
            default:
                // onPostExecute runs on the UI thread, which the toasts and view changes in
                // showResult need.
                showResult();
                return;
        }
    }
}

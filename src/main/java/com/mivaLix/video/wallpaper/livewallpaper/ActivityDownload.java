/*
 * Shows one wallpaper taken from the list passed in the launching intent, as a looping video in a
 * VideoView or as an image loaded by Glide, and switches between the download and share buttons by
 * whether a matching file already exists in the app's internal files directory. onCreate reads the
 * extras, calls loadPreview, wires the buttons and builds a grid of wallpapers that share the
 * clicked item's category. loadPreview is public and rewrites wallpaperUrl, wallpaperName, isSaved
 * and savedPath, the state that startDownload and the button listeners later read. onResume
 * resumes video playback and may start the in-app review flow. Static helpers copy files, read the
 * volume, log analytics, show an unsupported-device dialog and resolve content URIs to file paths.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import app.wallpaper.DismissDialogListener;
import app.wallpaper.DownloadAdapter;
import app.wallpaper.DownloadButtonListener;
import app.wallpaper.DownloadImageListener;
import app.wallpaper.FileDownloadTask;
import app.wallpaper.SpanSizeByViewType;
import app.wallpaper.ExpandArrowCallback;
import app.wallpaper.VideoPreparedListener;
import app.wallpaper.VolumeSeekListener;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.wallpaper.VideoPickedCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.WallpaperItem;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.play.core.review.model.ReviewErrorCode;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.install.TaskHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.errors.ReviewRequestException;
import app.logging.PlayLogger;
import app.review.ReviewClient;
import app.service.ServiceConnector;
import app.service.ServiceTask;

public class ActivityDownload extends AppCompatActivity {

    public FirebaseAnalytics analytics;
    public ProgressDialog progressDialog;
    public RelativeLayout downloadButton, shareButton, volumeLayout;
    public VideoView videoView;
    public ImageView previewImage;
    public ProgressBar progressBar;
    public BottomSheetBehavior bottomSheetBehavior;
    public String wallpaperUrl;
    public int clickedPosition;
    public String wallpaperName;
    /**
     * Recomputed by loadPreview from the files on disk, so the "isSaved" extra only decides the
     * buttons until loadPreview runs.
     */
    public boolean isSaved = false;
    /**
     * Set only in onCreate from the clicked item's link; loadPreview reads it but never recomputes
     * it.
     */
    public boolean isVideo = false;
    /**
     * Written by hasSavedFile when it finds a match; on a miss it keeps its earlier value.
     */
    public String savedPath = "";
    /**
     * Raw list whose elements are WallpaperItem; every use casts them.
     */
    public ArrayList wallpapers;
    public File downloadFile;
    public LinearLayout settingLayout;
    public AppCompatSeekBar volumeSeekBar;
    public SwitchCompat soundSwitch;

    public MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Not cancelable, so once startDownload shows it, the user cannot dismiss it with back.
        progressDialog = new ProgressDialog(ActivityDownload.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Downloading Wallpaper");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        shareButton = findViewById(R.id.share_btn);
        previewImage = findViewById(R.id.wallpaper_preview);
        videoView = findViewById(R.id.show_video);
        RelativeLayout setButton = findViewById(R.id.set_as_wallpaper);
        settingLayout = findViewById(R.id.setting_layout);
        downloadButton = findViewById(R.id.download_btn);
        progressBar = findViewById(R.id.progressbar);
        volumeLayout = findViewById(R.id.change_volume);
        volumeSeekBar = findViewById(R.id.volume_seekbar);
        soundSwitch = findViewById(R.id.switch_sound);
        // The "sound_enable" preferences hold the on/off flag (default false) and the volume as a
        // float from 0 to 1.
        soundSwitch.setChecked(getSharedPreferences("sound_enable", MODE_PRIVATE).getBoolean("isenabled", false));
        if (getSharedPreferences("sound_enable", MODE_PRIVATE).getBoolean("isenabled", false)) {
            volumeLayout.setVisibility(View.VISIBLE);
        }
        // The stored volume is scaled to seek-bar progress, e.g. 0.35f becomes 35 and the default
        // 1f becomes 100; getVolume reverses this.
        volumeSeekBar.setProgress(((int) (getSharedPreferences("sound_enable", MODE_PRIVATE).getFloat("audio_volume", 1f) * 100)));

        wallpapers = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            clickedPosition = bundle.getInt("clickedPosition");
            wallpaperName = bundle.getString("name");
            isSaved = bundle.getBoolean("isSaved");
            wallpapers = bundle.getParcelableArrayList("wallpaperList");
            wallpaperUrl = ((WallpaperItem) wallpapers.get(clickedPosition)).link;
            // The check is case-sensitive, so a link ending in ".MP4" is handled as an image.
            if (wallpaperUrl.endsWith(".mp4")) {
                isVideo = true;
            }

            if (isSaved) {
                downloadButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
            }
        }
        // Runs after the extras are read so it sees clickedPosition and isVideo, and it overrides
        // the button visibility set just above.
        loadPreview(((WallpaperItem) wallpapers.get(clickedPosition)).link, wallpaperName);
        analytics = FirebaseAnalytics.getInstance(this);
        // The buttons share one listener class and are told apart by the integer passed along with
        // this activity.
        downloadButton.setOnClickListener(new DownloadButtonListener(this, 1));
        shareButton.setOnClickListener(new DownloadButtonListener(this, 2));
        setButton.setOnClickListener(new DownloadButtonListener(this, 3));
        findViewById(R.id.chose_from_gallery).setOnClickListener(new DownloadButtonListener(this, 4));
        // The switch stores its state at once with apply() and only shows or hides the volume row;
        // volume changes go through VolumeSeekListener.
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            getSharedPreferences("sound_enable", MODE_PRIVATE).edit().putBoolean("isenabled", isChecked).apply();
            if (isChecked) {
                volumeLayout.setVisibility(View.VISIBLE);
            } else {
                volumeLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.btn_save_continue).setOnClickListener(new DownloadButtonListener(this, 5));
        videoView.setOnClickListener(new DownloadButtonListener(this, 6));
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // The sheet must be a direct child of a CoordinatorLayout with a BottomSheetBehavior;
        // otherwise onCreate throws IllegalArgumentException and the activity fails to start.
        View bottomSheet = findViewById(R.id.bottom_sheet_layout);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                bottomSheetBehavior = (BottomSheetBehavior) behavior;
            } else {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        ImageView btnExpand = findViewById(R.id.btn_expand);
        RecyclerView similarRecycler = findViewById(R.id.similar_recycler);
        if (btnExpand != null) {
            btnExpand.setOnClickListener(new DownloadButtonListener(this, 0));
        }
        // Register the sheet callback only once
        ExpandArrowCallback expandCallback = new ExpandArrowCallback(btnExpand);
        // The callback is created and registered even when btnExpand is null.
        bottomSheetBehavior.addBottomSheetCallback(expandCallback);

        ArrayList<WallpaperItem> similarWallpaper = new ArrayList<>();
        String category = ((WallpaperItem) wallpapers.get(clickedPosition)).category;
        // Keeps every item whose non-null category equals the clicked one, including the clicked
        // item itself; e.g. categories A, B, A, null, A with clickedPosition 0 yield items 0, 2
        // and 4, and a clicked item with a null category yields none.
        for (int i = 0; i <= wallpapers.size() - 1; i++) {
            if (((WallpaperItem) wallpapers.get(i)).category != null && ((WallpaperItem) wallpapers.get(i)).category.equals(category)) {
                similarWallpaper.add((WallpaperItem) wallpapers.get(i));
            }
        }
        if (similarWallpaper.size() > 0) {
            DownloadAdapter adapter = new DownloadAdapter(this, this, similarWallpaper);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            // A two-column grid where SpanSizeByViewType decides, per position, how many of the
            // two columns an item takes.
            layoutManager.setSpanSizeLookup(new SpanSizeByViewType(adapter));
            if (similarRecycler != null) {
                similarRecycler.setLayoutManager(layoutManager);
                similarRecycler.setAdapter(adapter);
            }
        } else {
            // With no similar items the expand control's whole layout is hidden, not just the
            // arrow.
            findViewById(R.id.btn_expand_layout).setVisibility(View.GONE);
        }
    }


    /**
     * Looks only at the top level of the app's internal files directory and takes the first
     * non-empty .mp4 or .jpg file whose name contains wallpaperName, storing its path in
     * savedPath; e.g. "ocean" matches both "ocean_1.mp4" and "deepocean.jpg", and the order
     * listFiles returns decides which one wins.
     */
    public boolean hasSavedFile(String wallpaperName) {
        File[] fileList = getFilesDir().listFiles();
        if (fileList != null && fileList.length > 0) {
            for (int i = 0; i <= fileList.length - 1; i++) {
                String filePath = fileList[i].getAbsolutePath();
                if (fileList[i].length() > 0 && (filePath.endsWith(".mp4") || filePath.endsWith(".jpg")) && (fileList[i].getName().contains(wallpaperName) || fileList[i].getName().equals(wallpaperName))) {
                    savedPath = filePath;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing; images need no handling.
        if (isVideo) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVideo) {
            if (videoView != null) {
                // Called on every resume, including the first one after onCreate.
                videoView.resume();
            }
        }

        // The review request runs on every resume until the "showReview" flag in the "AdsManager"
        // preferences is false; the flag defaults to true.
        if (getSharedPreferences("AdsManager", MODE_PRIVATE).getBoolean("showReview", true)) {
            // Request the in-app review flow
            Context applicationContext = getApplicationContext();
            // Uses the activity itself when no application context is available.
            Context context = applicationContext == null ? this : applicationContext;
            TaskHelper manager = new TaskHelper(new ReviewClient(context));
            ReviewClient client = (ReviewClient) manager.primary;
            PlayLogger logger = ReviewClient.logger;
            logger.info("requestInAppReview (%s)", client.packageName);
            Task task;
            // Without a service connector the result is a task that has already failed with
            // PLAY_STORE_NOT_FOUND, and no request is sent.
            if (client.connector == null) {
                logger.error("Play Store app is either not installed or not the official version");
                task = Tasks.forException(new ReviewRequestException(ReviewErrorCode.PLAY_STORE_NOT_FOUND, 2));
            } else {
                TaskCompletionSource source = new TaskCompletionSource<>();
                ServiceConnector connector = client.connector;
                ServiceTask requestTask = new ServiceTask(client, source, source, 2);
                // The completion source is added to the connector's pending list under its lock,
                // together with a completion listener, before any work is posted.
                synchronized (connector.lock) {
                    connector.pendingTasks.add(source);
                    source.getTask().addOnCompleteListener(new TaskHelper(connector, source, 5));
                }
                synchronized (connector.lock) {
                    // The count is incremented on every request; a value above zero before the
                    // increment only produces a debug log.
                    if (connector.connectionCount.getAndIncrement() > 0) {
                        if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                            Log.d("PlayCore", PlayLogger.format(connector.logger.prefix, "Already connected to the service.", new Object[0]));
                        }
                    }
                }
                // The request runs on the connector's handler thread, and its result reaches this
                // activity through the source's task.
                ServiceTask postTask = new ServiceTask(connector, source, requestTask, 0);
                connector.getHandler().post(postTask);
                task = source.getTask();
            }
            // Both the failed-task path and the service path end at this one completion listener.
            task.addOnCompleteListener(new TaskHelper(this, 19, manager));
        }
    }

    /**
     * Shows the progress bar but never hides it.
     */
    public void loadPreview(String url, String name) {
        wallpaperUrl = url;
        wallpaperName = name;
        progressBar.setVisibility(View.VISIBLE);
        if (hasSavedFile(name)) {
            isSaved = true;
            downloadButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            isSaved = false;
            downloadButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        }
        // A video plays from savedPath when a local copy exists; otherwise it streams from
        // wallpaperUrl.
        if (isVideo) {
            previewImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if (isSaved) {
                videoView.setVideoPath(savedPath);
            } else {
                Uri videoUri = Uri.parse(wallpaperUrl);
                videoView.setVideoURI(videoUri);
            }
            videoView.setOnPreparedListener(new VideoPreparedListener(this, 0));
        } else {
            // Only the image branch hides settingLayout; the video branch leaves its visibility
            // unchanged.
            settingLayout.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // Loads from the url argument, which has just been copied into wallpaperUrl.
            Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new DownloadImageListener(this))
                    .into(previewImage);
        }
    }


    /**
     * Downloads whatever wallpaperUrl loadPreview last set, passing it to FileDownloadTask as a
     * one-element array.
     */
    public void startDownload() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (wallpaperUrl != null) {
            new FileDownloadTask(this, 0).execute(new String[]{wallpaperUrl});
        }
    }


    /**
     * Copies the whole file in one transferTo call starting at position 0. An IOException is only
     * printed, so callers get no signal that the copy failed.
     */
    public static void copyFile(File sourceFile, File destFile) {
        FileInputStream fileInputStream = null;
        FileChannel inputChannel = null;
        FileOutputStream fileOutputStream = null;
        FileChannel outputChannel = null;
        try {
            fileInputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(destFile);
            inputChannel = fileInputStream.getChannel();
            outputChannel = fileOutputStream.getChannel();
            if (inputChannel != null) {
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered as a field initializer so the registration happens before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new VideoPickedCallback(this, 6));

    /**
     * Turns seek-bar progress into a player volume, e.g. 75 becomes 0.75f; returns 1f, full
     * volume, when the seek bar is not set.
     */
    public static float getVolume(ActivityDownload activity) {
        if (activity.volumeSeekBar != null) {
            return activity.volumeSeekBar.getProgress() / 100f;
        }
        return 1f;
    }

    /**
     * Uses itemName as the event name and always sends "image" as content_type, video wallpapers
     * included; nothing is logged before analytics is set in onCreate.
     */
    public static void logSelectContent(ActivityDownload activity, String itemId, String itemName) {
        if (activity.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", itemId);
            bundle.putString("item_name", itemName);
            bundle.putString("content_type", "image");
            activity.analytics.logEvent(itemName, bundle);
        }
    }

    public static void showUnsupportedDialog(ActivityDownload activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A single "Ok" button whose listener is DismissDialogListener with code 0.
        builder.setTitle("Not Supported")
                .setMessage("Your device does not support video Wallpaper.")
                .setPositiveButton("Ok", new DismissDialogListener(0));
        builder.create();
        builder.show();
    }


    /**
     * Queries only the DATA column and returns the first row's value, or null when the query
     * returns no cursor or no rows; the cursor is closed in every case, including when
     * getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(ActivityDownload activity, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = activity.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Maps a URI to a filesystem path, or returns null when it cannot. Document URIs are handled
     * per provider, other content URIs are queried directly, and file URIs give their path.
     */
    public static String getRealPathFromUri(ActivityDownload activity, Uri uri) {
        Uri contentUri = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // Only the primary volume resolves, e.g. "primary:DCIM/a.mp4" becomes the external
                // storage directory plus "/DCIM/a.mp4"; any other volume falls through to null.
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Recent versions give ids such as "raw:/storage/.../a.mp4" or "msf:42" instead of
                // plain numbers: a raw id holds the path, and any other is not resolved here.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                if (!TextUtils.isDigitsOnly(id)) {
                    return null;
                }
                contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                return getDataColumn(activity, contentUri, null, null);
            }
            // MediaProvider
            else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // E.g. "video:42" selects the video table and the row with _id 42; a type other
                // than image, video or audio leaves contentUri null.
                final String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                return getDataColumn(activity, contentUri, selection, new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(activity, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}

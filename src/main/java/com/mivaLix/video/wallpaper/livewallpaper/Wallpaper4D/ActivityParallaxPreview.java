/*
 * Previews a parallax wallpaper on a GL surface and lets the user apply, download or delete it, or
 * open its settings. onCreate checks whether a folder named by the wallpaper id exists in the
 * download directory. If it does, the renderer reads the local copy and apply is offered.
 * Otherwise, when online with a wallpaper list, the renderer loads it remotely behind the progress
 * bar and download is offered, and when offline a non-cancelable dialog is shown. onPause and
 * onResume repeat the same checks to decide whether a renderer exists before touching its sensor
 * listener and preferences. startDownload fetches the first list entry.
 */
package com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.SensorSupport;
import app.wallpaper.FileDownloadTask;
import app.wallpaper.parallax.ExitDialogClickListener;
import app.wallpaper.parallax.ParallaxPreviewClickListener;
import app.wallpaper.parallax.SensitivityWarningListener;
import app.wallpaper.parallax.SensorController;
import app.wallpaper.parallax.ParallaxRenderer;

import app.model.WallpaperItem;

import com.mivaLix.video.wallpaper.livewallpaper.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import storage.DbTools;

public class ActivityParallaxPreview extends AppCompatActivity {
    /**
     * Self reference set in onCreate; hasLocalWallpaper uses it as the context and
     * createWallpaperFile reads it from the activity it is given.
     */
    public ActivityParallaxPreview activity;
    public ParallaxPreview previewView;
    public String wallpaperId;
    /**
     * Read by onCreateOptionsMenu to show the delete item; onCreate sets it true only when a local
     * copy exists.
     */
    public boolean deletable;
    public boolean buttonsShown;
    public RelativeLayout applyBtnLayout;
    public RelativeLayout downloadBtnLayout;
    public RelativeLayout buttonsLayout;
    public ProgressDialog progressDialog;
    /**
     * Index into wallpaperList of the entry being fetched; startDownload resets it to 0 and
     * createWallpaperFile names the file after that entry.
     */
    public int currentIndex;
    /**
     * Untyped list from the intent whose entries are cast to WallpaperItem when read; it stays
     * null when the intent has no such extra.
     */
    public ArrayList wallpaperList;
    public SharedPreferences prefs;

    public ActivityParallaxPreview() {
        // Defaults: buttons shown, and delete hidden until a local copy is found.
        buttonsShown = true;
        deletable = false;
        currentIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallax_preview);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_preview);
        getDelegate().setSupportActionBar(toolbar);
        // Code 0 handles toolbar navigation; the same listener class takes codes 1 to 3 for the
        // preview, apply and download clicks set below.
        toolbar.setNavigationOnClickListener(new ParallaxPreviewClickListener(this,0));

        activity = this;

        ProgressBar progressBar = findViewById(R.id.progress_bar);
        buttonsLayout = findViewById(R.id.btns_lay);
        applyBtnLayout = findViewById(R.id.apply_btn_layout);
        downloadBtnLayout = findViewById(R.id.download_btn_layout);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Get intent extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wallpaperId = extras.getString("WallpaperID");
            wallpaperList = extras.getParcelableArrayList("WallpaperList");
        }

        // Load the preview view and renderer
        previewView = findViewById(R.id.set_wppreview);
        // A folder named by the id inside the download directory counts as a local copy, whatever
        // files it holds.
        if (hasLocalWallpaper(wallpaperId)) {
            deletable = true;
            progressBar.setVisibility(View.GONE);
            downloadBtnLayout.setVisibility(View.GONE);
            applyBtnLayout.setVisibility(View.VISIBLE);
            // The client version must be set before setRenderer, which fixes the GL setup; the
            // renderer is also stored on the view so onPause and onResume can reach it.
            previewView.setEGLContextClientVersion(2);
            previewView.setRenderer(previewView.renderer = new ParallaxRenderer(previewView.context, wallpaperId));
        } else {
            if (isNetworkAvailable(this)) {
                deletable = false;
                progressBar.setVisibility(View.VISIBLE);
                downloadBtnLayout.setVisibility(View.VISIBLE);
                applyBtnLayout.setVisibility(View.GONE);
                // Without a list no renderer is created, so the remote branches of onPause and
                // onResume find it null and skip it.
                if (wallpaperList != null) {
                    previewView.setEGLContextClientVersion(2);
                    previewView.setRenderer(previewView.renderer = new ParallaxRenderer(previewView.context, wallpaperId, wallpaperList, progressBar));
                }
            } else {
                // Offline with no local copy there is nothing to render; the only button is
                // handled by ExitDialogClickListener with code 0.
                new AlertDialog.Builder(activity)
                        .setTitle("No Internet Connection")
                        .setCancelable(false)
                        .setMessage("Internet connection not available. Kindly Check your internet connection.")
                        .setNegativeButton(R.string.common_ok, new ExitDialogClickListener(this, 0))
                        .show();
            }
        }
        // These listeners are attached in every branch, including offline.
        previewView.setOnClickListener(new ParallaxPreviewClickListener(this,1));
        applyBtnLayout.setOnClickListener(new ParallaxPreviewClickListener(this,2));
        downloadBtnLayout.setOnClickListener(new ParallaxPreviewClickListener(this,3));

        // Check sensors
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The warning shows only when sensors are missing and the "checksens" preference, true by
        // default, is still set; its OK button hands the preferences to
        // SensitivityWarningListener.
        boolean checkSensors = prefs.getBoolean("checksens", true);
        if (!SensorSupport.hasSensors(activity) && checkSensors) {
            new AlertDialog.Builder(activity)
                    .setTitle(getText(R.string.main_dialog_nosensor_title))
                    .setMessage(getText(R.string.main_dialog_nosensor_message))
                    .setNegativeButton(R.string.common_ok, new SensitivityWarningListener(prefs))
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.set_menu, menu);
        MenuItem deleteWpMenuItem = menu.findItem(R.id.set_menu_delete);
        // onCreate has already set deletable when the menu is built, so the delete item reflects
        // whether a local copy existed at start.
        deleteWpMenuItem.setVisible(deletable);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.set_menu_settings) {
            startActivitySafely(this, new Intent(activity, ActivityParallaxSetting.class));
            return true;
        }
        if (id == R.id.set_menu_delete) {
            // The positive button goes to ExitDialogClickListener with code 1, and the negative
            // button, with a null listener, only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(getText(R.string.set_dialog_delete_title))
                    .setMessage(getText(R.string.set_dialog_delete_message))
                    .setPositiveButton(getText(R.string.common_delete),new ExitDialogClickListener(this,1))
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The branches match onCreate, where a renderer exists for a local wallpaper or for a
        // remote one shown while online with its list; none exists otherwise.
        if (hasLocalWallpaper(wallpaperId)) {
            // Unregisters the renderer's sensor listener while the screen is paused, but only when
            // sensing is enabled.
            if (previewView != null && previewView.renderer.sensorEnabled) {
                SensorController sensorController = previewView.renderer.sensorController;
                sensorController.sensorManager.unregisterListener(sensorController);
                Log.d(sensorController.tag, "Sensor listener stopped!");
            }
        } else {
            // The null-renderer and network checks mirror the remote branch of onCreate, where a
            // renderer exists only if it was online with a list.
            if (previewView != null && previewView.renderer != null && isNetworkAvailable(this) && previewView.renderer.sensorEnabled) {
                SensorController sensorController = previewView.renderer.sensorController;
                sensorController.sensorManager.unregisterListener(sensorController);
                Log.d(sensorController.tag, "Sensor listener stopped!");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasLocalWallpaper(wallpaperId)) {
            if (previewView != null) {
                // Rereads the renderer settings on each resume, so changes made in
                // ActivityParallaxSetting while this screen was paused take effect.
                previewView.renderer.loadPreferences();
            }
        } else {
            if (previewView != null && previewView.renderer != null && isNetworkAvailable(this)) {
                previewView.renderer.loadPreferences();
            }
        }
    }

    /**
     * Returns false for a null context or a missing connectivity service, and true only when an
     * active network reports connected.
     */
    public static boolean isNetworkAvailable(Context con) {
        if (con != null) {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Builds downloadDir/wallpaperId/itemName from the current list entry, creating the id folder
     * if missing; for example, id "abc" and item name "bg.png" give a path ending in abc/bg.png.
     * It returns null when there is no download directory or the folder neither exists nor can be
     * made.
     */
    public static File createWallpaperFile(ActivityParallaxPreview activity) {
        File downloadDirectory = DbTools.getDownloadDir(activity.activity);
        if (downloadDirectory != null) {
            File downloadFolder = new File(downloadDirectory.getPath(), activity.wallpaperId);
            if (downloadFolder.exists()) {
                File downloadFile = new File(downloadFolder.getAbsolutePath() + "/" + ((WallpaperItem)activity.wallpaperList.get(activity.currentIndex)).name);
                try {
                    downloadFile.createNewFile();
                } catch (IOException ignored) {
                    // the file is returned even if it could not be created
                }
                return downloadFile;
            } else if (downloadFolder.mkdir()) {
                File downloadFile = new File(downloadFolder.getAbsolutePath() + "/" + ((WallpaperItem)activity.wallpaperList.get(activity.currentIndex)).name);
                try {
                    downloadFile.createNewFile();
                } catch (IOException ignored) {
                    // the file is returned even if it could not be created
                }
                return downloadFile;
            }
        }
        return null;
    }

    public boolean hasLocalWallpaper(String id) {
        File downloadDirectory = DbTools.getDownloadDir(activity);
        // Returns false when no download directory is available.
        return downloadDirectory != null && new File(downloadDirectory.getPath(), id).exists();
    }

    /**
     * Always begins with the first list entry and shows a spinner dialog that the user cannot
     * dismiss; FileDownloadTask, with mode 1, receives that entry's link.
     */
    public void startDownload() {
        currentIndex = 0;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setTitle("Downloading Wallpaper");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new FileDownloadTask(this,1).execute(new String[]{((WallpaperItem)wallpaperList.get(currentIndex)).link});
    }

    /**
     * Logs the call through SafeDK's Logger, then starts the intent with the given context; a null
     * intent only produces the log line.
     */
    public static void startActivitySafely(Context context,Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}

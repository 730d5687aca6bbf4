/*
 * Home screen that starts the ad SDK, pages between fragments in a ViewPager kept in sync with a
 * bottom navigation bar, asks for media-read permissions and listens for remote "AdsManager"
 * settings. It checks for app updates in onCreate and again on every resume through an
 * AppUpdateManager taken from a lazily created, process-wide UpdateComponent. Back moves to the
 * first page before offering an exit dialog. Static helpers open the store listing and start
 * activities after logging the call.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import app.wallpaper.ActivitySuccessListener;
import app.wallpaper.AdsConfigListener;
import app.wallpaper.AdsInitListener;
import app.wallpaper.DialogClickListener;
import app.wallpaper.HomePagerAdapter;
import app.wallpaper.PageChangeNavListener;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.database.DataRepository;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.wallpaper.MenuButtonListener;
import com.safedk.android.utils.Logger;

import app.common.ContextModule;

import app.update.UpdateComponent;
import app.update.UpdateComponentHolder;

import com.google.android.play.core.appupdate.AppUpdateManager;

public class ActivityHome extends AppCompatActivity {
    public ViewPager pager;
    public AppUpdateManager appUpdateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The menu button is registered for a context menu and also gets a click listener.
        registerForContextMenu(findViewById(R.id.open_menu));
        // The SDK key comes from resources and mediation uses the "max" provider; AdsInitListener
        // is called when initialization completes.
        AppLovinSdkInitializationConfiguration applovinInitConfig = AppLovinSdkInitializationConfiguration.builder(getResources().getString(R.string.applovin_sdk_key), this)
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance(this).initialize(applovinInitConfig, new AdsInitListener(this));
        findViewById(R.id.open_menu).setOnClickListener(new MenuButtonListener(this, 5));
        BottomNavigationView navigation = findViewById(R.id.chip_navigation);
        pager = findViewById(R.id.fragment_pager);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        pager.setOffscreenPageLimit(4);
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Page swipes update the navigation bar, and navigation selections go to
        // AdsConfigListener, the same class that listens for the remote settings below.
        pager.setOnPageChangeListener(new PageChangeNavListener(navigation));
        navigation.setOnItemSelectedListener(new AdsConfigListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13 and above, check for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {

                // Using array to request multiple permissions in one request
                String[] permissions = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        } else {
            // For versions below Android 13, check for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

                // Using array to request multiple permissions in one request
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Runtime permission requests exist only from API 23, so older devices skip the
                // request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
            }
        }
        DataRepository.getInstance().getReference("AdsManager").addValueListener(new AdsConfigListener(this));
        // Lazily create the shared update component
        UpdateComponent component;
        // Locking on the holder class makes concurrent first calls create a single shared
        // instance.
        synchronized (UpdateComponentHolder.class) {
            if (UpdateComponentHolder.instance == null) {
                Context applicationContext = getApplicationContext();
                ContextModule contextModule = new ContextModule(applicationContext == null ? this : applicationContext, 11);
                UpdateComponentHolder.instance = new UpdateComponent(contextModule);
            }
            component = UpdateComponentHolder.instance;
        }
        appUpdateManager = (AppUpdateManager) component.managerProvider.get();
        // Both lifecycle checks query update info; onCreate passes code 1 and onResume code 0 to
        // ActivitySuccessListener.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new ActivitySuccessListener(this, 1));
    }

    public static void openStorePage(ActivityHome activity) {
        // The listing link is built from this app's package name. The resolveActivity check skips
        // the launch when no app can open it, avoiding ActivityNotFoundException.
        Uri link = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        Intent playStore = new Intent(Intent.ACTION_VIEW, link);
        if (playStore.resolveActivity(activity.getPackageManager()) != null) {
            startActivityWithLog(activity, playStore);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the update check on every resume once onCreate has set appUpdateManager.
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new ActivitySuccessListener(this, 0));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to page 0; only a back press on page 0 shows the exit dialog.
        if (this.pager != null && this.pager.getCurrentItem() != 0) {
            this.pager.setCurrentItem(0);
        } else {
            // Any exception while building the dialog is swallowed, so that back press then does
            // nothing.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View alertView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
                builder.setView(alertView);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                dialog.show();
                // The three buttons share DialogClickListener, each given the shown dialog and a
                // distinct code.
                alertView.findViewById(R.id.btn_close).setOnClickListener(new DialogClickListener(this, dialog, 0));
                alertView.findViewById(R.id.btn_yes).setOnClickListener(new DialogClickListener(this, dialog, 1));
                alertView.findViewById(R.id.btn_rate_us).setOnClickListener(new DialogClickListener(this, dialog, 2));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Logs a fixed message before every call, then starts the intent; a null intent is ignored.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}

/*
 * Application class that stores itself in a static instance when constructed and installs MultiDex
 * when the base context attaches. onCreate logs through SafeDK and calls the DexBridge hook first.
 * Then performCreate runs the superclass onCreate and creates the app-open ad manager, ignoring
 * any exception its constructor throws.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class WallpaperApplication extends MultiDexApplication {

    public static WallpaperApplication instance;

    public WallpaperApplication() {
        instance = this;
    }

    // Runs the original onCreate work after the SafeDK hooks
    public static void performCreate(WallpaperApplication application) {
        application.superOnCreate();
        try {
            new MAXAppOpenManager(application, application.getApplicationContext());
        } catch (Exception ignored) {}
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/mivaLix/video/wallpaper/livewallpaper/WallpaperApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        performCreate(this);
    }

    /**
     * Lets the static performCreate reach Application.onCreate, which a static method cannot call
     * through super.
     */
    private void superOnCreate() {
        super.onCreate();
    }
}

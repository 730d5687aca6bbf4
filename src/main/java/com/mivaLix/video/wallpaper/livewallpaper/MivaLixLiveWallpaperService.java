/*
 * Live wallpaper service. The system calls onCreateEngine for each wallpaper instance and gets a
 * new VideoWallpaperEngine bound to this service. setAsLiveWallpaper sends the user to the system
 * picker with this service named.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import app.wallpaper.VideoWallpaperEngine;

/**
 * Live wallpaper that plays files/file.mp4 through VideoWallpaperEngine.
 */
public class MivaLixLiveWallpaperService extends WallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new VideoWallpaperEngine(this);
    }

    /**
     * Opens the system live wallpaper picker with this service preselected.
     */
    public static void setAsLiveWallpaper(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The ComponentName pairs this package with this service class, so the picker opens on
        // this wallpaper's preview.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, MivaLixLiveWallpaperService.class));
        activity.startActivity(intent);
    }
}

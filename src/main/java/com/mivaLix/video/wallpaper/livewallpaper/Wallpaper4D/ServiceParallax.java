/*
 * Live wallpaper service where each engine request creates a new ParallaxEngine bound to this
 * service.
 */
package com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D;

import android.service.wallpaper.WallpaperService;

import app.wallpaper.parallax.ParallaxEngine;
import app.wallpaper.parallax.ParallaxHost;

public class ServiceParallax extends ParallaxHost {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ParallaxEngine(this);
    }
}

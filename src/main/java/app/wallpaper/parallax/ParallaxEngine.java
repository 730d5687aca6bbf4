/*
 * Ties the wallpaper engine lifecycle to a ParallaxRenderer. onCreate builds the renderer for the
 * stored id, becoming visible reloads the settings (restarting the sensor if enabled), hiding or
 * destroying stops the sensor, and scroll offsets pass straight through. Every later callback
 * reads renderer, so onCreate must run first.
 */
package app.wallpaper.parallax;

import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ServiceParallax;

/**
 * The 4D live wallpaper: renders the downloaded wallpaper stored as "background", follows the
 * home-screen scroll, and runs the sensor and the rendering only while visible.
 */
public final class ParallaxEngine extends ParallaxHost.GLEngine {
    public final ServiceParallax service;
    public ParallaxRenderer renderer;

    public ParallaxEngine(ServiceParallax service) {
        // GLEngine is an inner class of ParallaxHost, so the service must be given as its outer
        // instance.
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        String id = PreferenceManager.getDefaultSharedPreferences(service).getString("background", "");
        renderer = new ParallaxRenderer(service, id);
        // GLSurfaceView needs the client version set before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            renderer.loadPreferences();
        } else {
            renderer.sensorController.sensorManager.unregisterListener(renderer.sensorController);
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        renderer.scrollOffset = xOffset;
    }

    @Override
    public void onDestroy() {
        renderer.sensorController.sensorManager.unregisterListener(renderer.sensorController);
        super.onDestroy();
    }
}

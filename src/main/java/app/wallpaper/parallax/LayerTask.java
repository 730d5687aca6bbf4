package app.wallpaper.parallax;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

/**
 * Kind 0 (a background thread) decodes a streamed wallpaper's layers from their links and posts
 * kind 1, which hides the renderer's progress bar on the main thread.
 */
public final class LayerTask implements Runnable {
    public final ParallaxRenderer renderer;
    public final int kind;

    public LayerTask(ParallaxRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                renderer.layers = renderer.decodeLayers();
                new Handler(Looper.getMainLooper()).post(new LayerTask(renderer, 1));
                break;
            default:
                renderer.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The image at a link, or null when it cannot be had.
     */
    public static Bitmap download(String link) {
        try (InputStream in = new URL(link).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}

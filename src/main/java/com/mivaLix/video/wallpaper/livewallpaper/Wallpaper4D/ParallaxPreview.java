/*
 * GL surface view for the preview that keeps its context and a public renderer field, which
 * ActivityParallaxPreview assigns inside its setRenderer call.
 */
package com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.wallpaper.parallax.ParallaxRenderer;

public class ParallaxPreview extends GLSurfaceView {
    public ParallaxRenderer renderer;
    public final Context context;

    public ParallaxPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}

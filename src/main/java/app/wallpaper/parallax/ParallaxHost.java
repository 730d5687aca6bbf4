package app.wallpaper.parallax;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engines render with OpenGL: each engine drives a GLSurfaceView that
 * draws on the wallpaper's surface instead of a window of its own.
 */
public abstract class ParallaxHost extends WallpaperService {

    public class GLEngine extends WallpaperService.Engine {
        public WallpaperSurfaceView surfaceView;
        public boolean rendererSet;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceView = new WallpaperSurfaceView(ParallaxHost.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (rendererSet) {
                if (visible) {
                    surfaceView.onResume();
                } else {
                    surfaceView.onPause();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            surfaceView.onDestroy();
        }

        public void setEGLContextClientVersion(int version) {
            surfaceView.setEGLContextClientVersion(version);
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            surfaceView.setRenderer(renderer);
            rendererSet = true;
        }

        /**
         * A GLSurfaceView on the engine's surface holder.
         */
        public class WallpaperSurfaceView extends GLSurfaceView {
            public WallpaperSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /** Stops the GL thread, as detaching from a window would. */
            public void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}

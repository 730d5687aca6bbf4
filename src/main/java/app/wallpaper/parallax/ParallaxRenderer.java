package app.wallpaper.parallax;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;

import app.model.WallpaperItem;

import com.mivaLix.video.wallpaper.livewallpaper.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import storage.DbTools;

/**
 * Draws the layers of one 4D wallpaper back to front as textured quads (OpenGL ES 2.0). Each layer
 * is scaled by zoom and shifted by the device tilt and the home-screen scroll, back layers more
 * than front ones; dim darkens them all. The arithmetic is in plain methods, the GL calls only in
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame.
 */
public class ParallaxRenderer implements GLSurfaceView.Renderer {
    public static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform vec2 uScale;\n"
            + "uniform vec2 uOffset;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition * uScale + uOffset, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform float uDim;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(uTexture, vTexCoord);\n"
            + "  gl_FragColor = vec4(color.rgb * uDim, color.a);\n"
            + "}\n";
    /** A quad over the whole view: x, y, u, v per corner, as a triangle strip. */
    public static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    public final Context context;
    public final String wallpaperId;
    /** The layer files of a downloaded wallpaper, back to front (null for the streamed form). */
    public File[] layerFiles;
    /** The layer items of a streamed wallpaper, back to front (null for the downloaded form). */
    public final ArrayList layerItems;
    public final ProgressBar progressBar;
    public final int layerCount;
    public volatile Bitmap[] layers;
    public final SensorController sensorController;
    public boolean sensorEnabled = true;
    public int depth;
    public int sensitivity;
    public int fallback;
    public int zoom;
    public int scrollAmount;
    public int dim;
    /** Device tilt from SensorController, each in -1..1 (0 is the centre). */
    public volatile float tiltX;
    public volatile float tiltY;
    /** Home-screen scroll position, 0..1 (0.5 is the middle page). */
    public volatile float scrollOffset = 0.5f;
    public float viewAspect = 1f;
    public int[] textures;
    public int program;
    public FloatBuffer quad;

    /**
     * A downloaded wallpaper: its layers are the files in its folder.
     */
    public ParallaxRenderer(Context context, String wallpaperId) {
        this.context = context;
        this.wallpaperId = wallpaperId;
        this.layerItems = null;
        this.progressBar = null;
        File folder = DbTools.locate(context, wallpaperId);
        File[] files = folder == null ? null : folder.listFiles();
        layerFiles = files == null ? new File[0] : files;
        Arrays.sort(layerFiles, new LayerOrder());
        layerCount = layerFiles.length;
        sensorController = new SensorController(context, this);
    }

    /**
     * A wallpaper not downloaded: its layers are decoded from their links off the main thread, and
     * progressBar is hidden once they are in.
     */
    public ParallaxRenderer(Context context, String wallpaperId, ArrayList layerItems, ProgressBar progressBar) {
        this.context = context;
        this.wallpaperId = wallpaperId;
        this.layerItems = layerItems;
        this.progressBar = progressBar;
        layerCount = layerItems.size();
        sensorController = new SensorController(context, this);
        new Thread(new LayerTask(this, 0)).start();
    }

    /**
     * Reads the settings (integer strings, 0..100) and starts the sensor when it is on.
     */
    public void loadPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        depth = readInt(prefs, R.string.pref_depth_key, R.string.pref_depth_default);
        sensitivity = readInt(prefs, R.string.pref_sensitivity_key, R.string.pref_sensitivity_default);
        fallback = readInt(prefs, R.string.pref_fallback_key, R.string.pref_fallback_default);
        zoom = readInt(prefs, R.string.pref_zoom_key, R.string.pref_zoom_default);
        scrollAmount = readInt(prefs, R.string.pref_scroll_amount_key, R.string.pref_scroll_amount_default);
        dim = readInt(prefs, R.string.pref_dim_key, R.string.pref_dim_default);
        sensorEnabled = prefs.getBoolean(context.getString(R.string.pref_sensor_key), true);
        if (sensorEnabled) {
            sensorController.register();
        } else {
            tiltX = 0f;
            tiltY = 0f;
        }
    }

    public int readInt(SharedPreferences prefs, int key, int defaultValue) {
        return Integer.parseInt(prefs.getString(context.getString(key), context.getString(defaultValue)));
    }

    /** How much every layer is enlarged: 1 at zoom 0, 2 at zoom 100. */
    public float layerScale() {
        return 1f + zoom / 100f;
    }

    /** How far the enlarged layers may move before an edge shows, in half-views. */
    public float shiftRange() {
        return layerScale() - 1f;
    }

    /** Share of the motion a layer takes: depth for the back layer, down to depth / n at the front. */
    public float layerDepth(int layerIndex) {
        return depth / 100f * (layerCount - layerIndex) / layerCount;
    }

    /** Tilt and scroll together, -1..1: tilt scaled by sensitivity, scroll by the scroll amount. */
    public float motionX() {
        float scroll = (scrollOffset - 0.5f) * 2f * scrollAmount / 100f;
        return clamp(tiltX * sensitivity / 100f + scroll);
    }

    public float motionY() {
        return clamp(tiltY * sensitivity / 100f);
    }

    public float layerOffsetX(int layerIndex) {
        return -motionX() * layerDepth(layerIndex) * shiftRange();
    }

    public float layerOffsetY(int layerIndex) {
        return motionY() * layerDepth(layerIndex) * shiftRange();
    }

    /** Colour factor: 1 at dim 0, black at dim 100. */
    public float dimFactor() {
        return 1f - dim / 100f;
    }

    public static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }

    /**
     * Decodes the layers: from the folder's files, or from the links.
     */
    public Bitmap[] decodeLayers() {
        Bitmap[] bitmaps = new Bitmap[layerCount];
        for (int i = 0; i < layerCount; i++) {
            if (layerItems == null) {
                bitmaps[i] = BitmapFactory.decodeFile(layerFiles[i].getPath());
            } else {
                bitmaps[i] = LayerTask.download(((WallpaperItem) layerItems.get(i)).link);
            }
        }
        return bitmaps;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        // A new surface has a new GL context, so the textures are uploaded again.
        textures = null;
        if (layers == null && layerItems == null) {
            layers = decodeLayers();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        viewAspect = (float) width / height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Bitmap[] bitmaps = layers;
        if (bitmaps == null) {
            return;
        }
        if (textures == null) {
            textures = new int[bitmaps.length];
            GLES20.glGenTextures(bitmaps.length, textures, 0);
            for (int i = 0; i < bitmaps.length; i++) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                if (bitmaps[i] != null) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmaps[i], 0);
                }
            }
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uDim"), dimFactor());
        int scaleUniform = GLES20.glGetUniformLocation(program, "uScale");
        int offsetUniform = GLES20.glGetUniformLocation(program, "uOffset");
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            // Each layer covers the view (cropping its longer side), then takes the zoom.
            float imageAspect = (float) bitmaps[i].getWidth() / bitmaps[i].getHeight();
            float scaleX = layerScale() * Math.max(1f, imageAspect / viewAspect);
            float scaleY = layerScale() * Math.max(1f, viewAspect / imageAspect);
            GLES20.glUniform2f(scaleUniform, scaleX, scaleY);
            GLES20.glUniform2f(offsetUniform, layerOffsetX(i), layerOffsetY(i));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}

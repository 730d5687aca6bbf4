/*
 * Robolectric tests of the 4D parallax wallpaper. They check layer scale and offsets from tilt,
 * scroll, depth and zoom, dimming, the tilt easing back to centre, and how the engine is wired to
 * its renderer. setUp makes the folder "w" with three empty layer images under
 * DbTools.getDownloadDir, writes the settings as strings and loads them into a renderer. The
 * expected numbers all follow from those settings.
 */
package app.wallpaper.parallax;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivaLix.video.wallpaper.livewallpaper.Wallpaper4D.ServiceParallax;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.DbTools;

@RunWith(RobolectricTestRunner.class)
public class ParallaxRendererTest {
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    ParallaxRenderer renderer;

    @Before
    public void setUp() throws Exception {
        // getDownloadDir creates wallpapers4d when it is missing. mkdir returns false if "w"
        // already exists, which does no harm here.
        File folder = new File(DbTools.getDownloadDir(context), "w");
        folder.mkdir();
        for (String name : new String[] {"w_front.png", "w_back.png", "w_middle.png"}) {
            new File(folder, name).createNewFile();
        }
        prefs.edit().putString("pref_depth", "100").putString("pref_sensitivity", "50").putString("pref_zoom", "20")
                .putString("pref_scroll_amount", "100").putString("pref_dim", "25").putString("pref_fallback", "100")
                .putString("background", "w").commit();
        renderer = new ParallaxRenderer(context, "w");
        renderer.loadPreferences();
    }

    @Test
    public void tiltScrollDepthAndZoomShiftEachLayer() {
        // Zoom 20 scales the layers to 1 + 20/100 = 1.2. With no tilt and no scroll, the offset is
        // 0.
        assertEquals(1.2f, renderer.layerScale(), 1e-6);
        assertEquals(0f, renderer.layerOffsetX(0), 1e-6);
        // Full tilt at sensitivity 50 is half the motion; zoom 20 leaves 0.2 to move in; the back
        // layer takes all of it (depth 100), the front a third.
        renderer.tiltX = 1f;
        renderer.tiltY = -1f;
        // 1 × 0.5 × 0.2 gives 0.1, and it comes out negative. Layer 2 gets a third of it, about
        // -0.0333, and tiltY -1 gives -0.1 on Y.
        assertEquals(-0.1f, renderer.layerOffsetX(0), 1e-6);
        assertEquals(-0.1f / 3, renderer.layerOffsetX(2), 1e-6);
        assertEquals(-0.1f, renderer.layerOffsetY(0), 1e-6);
        // Scrolling to the last page adds up to the edge and no further.
        renderer.scrollOffset = 1f;
        // -0.2 is the whole 0.2 margin that zoom 20 leaves.
        assertEquals(-0.2f, renderer.layerOffsetX(0), 1e-6);
        // Dim 25 leaves 1 - 25/100 = 0.75 of the brightness.
        assertEquals(0.75f, renderer.dimFactor(), 1e-6);

        prefs.edit().putString("pref_depth", "50").putString("pref_zoom", "0").commit();
        renderer.loadPreferences();
        // Zoom 0 leaves no margin, so tilt moves nothing at any depth.
        assertEquals(0f, renderer.layerOffsetX(0), 1e-6);
        prefs.edit().putString("pref_zoom", "40").putBoolean("pref_sensor", false).commit();
        renderer.loadPreferences();
        // Sensor off: the tilt is gone and only the scroll moves the layers.
        assertEquals(-0.5f * 0.4f * 2 / 3, renderer.layerOffsetX(1), 1e-6);
        // With the sensor off, nothing moves on Y, because scrolling only shifts X.
        assertEquals(0f, renderer.layerOffsetY(1), 1e-6);
    }

    @Test
    public void tiltEasesBackToCentreAtFallbackPace() {
        SensorController sensor = renderer.sensorController;
        float fifteen = (float) Math.toRadians(15);
        sensor.onRotation(0f, 0f);
        // The first reading sets the reference. A 15° turn from it gives tiltX 0.5.
        sensor.onRotation(0f, fifteen);
        assertEquals(0.5f, renderer.tiltX, 1e-5);
        sensor.onRotation(0f, fifteen);
        // An unchanged reading eases the tilt a tenth of the way back: 0.5 × 0.9 = 0.45. After 100
        // more such readings it is close to 0.
        assertEquals(0.45f, renderer.tiltX, 1e-5);
        for (int i = 0; i < 100; i++) sensor.onRotation(0f, fifteen);
        assertEquals(0f, renderer.tiltX, 0.01);
        sensor.onRotation(-fifteen, fifteen);
        // A -15° turn on the other axis gives tiltY of about -0.5.
        assertEquals(0.5f, renderer.tiltY * -1, 0.01);
    }

    @Test
    public void engineRendersBackgroundAndFollowsScrollAndVisibility() {
        ServiceParallax service = Robolectric.setupService(ServiceParallax.class);
        ParallaxEngine engine = (ParallaxEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The engine reads the "background" preference, so its renderer uses wallpaper "w" and its
        // three layers.
        assertEquals("w", engine.renderer.wallpaperId);
        assertEquals(3, engine.renderer.layerCount);
        engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
        // The xOffset of 0.25 becomes the renderer's scroll offset.
        assertEquals(0.25f, engine.renderer.scrollOffset, 1e-6);
        engine.onVisibilityChanged(true);
        // After the engine becomes visible, depth holds the stored value of 100.
        assertEquals(100, engine.renderer.depth);
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}

/*
 * Screenshot smoke test. It starts the launcher and lets its four-second delay open the home
 * screen, then pages through all five tabs and renders each screen to a PNG under target/screens.
 * NATIVE graphics mode makes View.draw produce real pixels for the saved files.
 */
package com.mivaLix.video.wallpaper.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.StandIn;

/** The app's start: the launcher, then the home screen and its five tabs, each saved as a PNG under target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsAndShowsEachScreen() throws Exception {
        StandIn.ensureRunning();
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().visible().get();
        save(launcher, "0-launcher");
        // Advances the looper 4 s, enough for the launcher's delayed start of ActivityHome to
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Built from the launcher's own intent, so home gets whatever extras the launcher passed.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, next).setup().visible().get();
        for (int page = 0; page < 5; page++) {
            home.pager.setCurrentItem(page);
            // Forty rounds of 250 ms looper time, 10 s in all, with short real sleeps in between.
            // This lets both delayed callbacks and background image loads land before the capture.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(25);
            }
            save(home, (page + 1) + "-home-tab" + page);
        }
    }

    /**
     * Measures and lays out the decor view at an exact 720x1280. It then draws it into an
     * ARGB_8888 bitmap and writes name.png; mkdirs creates the folder on first use.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360 * 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640 * 2, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Robolectric tests of the in-app update check on the home screen and the review request on the
 * detail screen. The update manager is a FakeAppUpdateManager taken from the process-wide
 * UpdateComponentHolder. The holder is cleared before each test, so each home screen builds a new
 * one. One review test leaves the store package absent and expects a logged failure with no
 * started activity. The other installs the package and binds ReviewService, so the flow reaches
 * the dialog activity and ends through its result receiver.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ResultReceiver;

import app.model.WallpaperItem;
import app.review.ReviewClient;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.install.model.AppUpdateType;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityDownload;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import standin.ReviewService;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateReviewTest {
    @Before
    public void setUp() throws Exception {
        StandIn.ensureRunning();
        // The component is process-wide; each test starts as a fresh process would.
        UpdateComponentHolder.instance = null;
    }

    static FakeAppUpdateManager updateManager() {
        // Usable only after an activity has created the component; until then instance is null.
        return (FakeAppUpdateManager) UpdateComponentHolder.instance.managerProvider.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeStartsNoUpdateFlowByDefault() {
        Robolectric.buildActivity(ActivityHome.class).setup();
        idle();
        // With no update available, the immediate flow is not shown.
        assertFalse(updateManager().isImmediateFlowVisible());
    }

    @Test
    public void availableUpdateStartsImmediateFlow() {
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        idle();
        // The update becomes available only after the first check has run, so the activity is
        // recreated to check again. The update has version code 2 and the IMMEDIATE type.
        updateManager().setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        home.recreate();
        idle();
        assertTrue(updateManager().isImmediateFlowVisible());
    }

    static ActivityDownload openDetail() {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        // The detail screen is given a one-item list, the clicked position 0 and a matching name.
        items.add(new WallpaperItem("http://localhost:8765/media/meadow.jpg", "Nature Meadow"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDownload.class)
                .putParcelableArrayListExtra("wallpaperList", items)
                .putExtra("clickedPosition", 0)
                .putExtra("name", "Nature Meadow");
        return Robolectric.buildActivity(ActivityDownload.class, intent).setup().get();
    }

    @Test
    public void reviewWithoutPlayStoreFailsAndStartsNothing() {
        // Records PlayCore messages at ERROR and above, so the failure text can be matched below.
        ShadowLog.setLoggable("PlayCore", android.util.Log.ERROR);
        ActivityDownload detail = openDetail();
        idle();
        // Without the store package, no dialog activity is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(item -> item.msg.endsWith("Play Store app is either not installed or not the official version")));
    }

    @Test
    public void reviewServiceConfirmationStartsDialogActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = ReviewClient.STORE_PACKAGE;
        // Registers a store package and routes the bind intent to ReviewService's binder, so the
        // review client can connect.
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent bind = new Intent(ReviewClient.BIND_ACTION).setPackage(ReviewClient.STORE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(ReviewClient.STORE_PACKAGE, ReviewService.class.getName()),
                Robolectric.setupService(ReviewService.class).onBind(bind));

        ActivityDownload detail = openDetail();
        Intent started = null;
        // Polls for up to ten seconds of real time and runs the main looper between sleeps,
        // because the bound service answers asynchronously.
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
            started = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        // The confirmation PendingIntent carries a market URI for this app's own package.
        PendingIntent confirmation = started.getParcelableExtra("confirmation_intent");
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(confirmation).getSavedIntent().getData());

        // The dialog activity reports back through the receiver, which ends the review flow.
        ((ResultReceiver) started.getParcelableExtra("result_receiver")).send(Activity.RESULT_OK, null);
        idle();
        // Sending RESULT_OK through the receiver must produce the "review flow finished" log line
        // under ActionTask.
        assertTrue(ShadowLog.getLogsForTag("ActionTask").stream().anyMatch(item -> item.msg.equals("review flow finished")));
    }
}

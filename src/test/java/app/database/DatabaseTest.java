/*
 * Robolectric tests of the bundled database client against the server at localhost:8765. They
 * cover ad settings copied from the database into preferences, key validation, completion on a
 * failed fetch, an equality query on a child field, child key ordering and value conversion.
 * Listener callbacks arrive through the main looper, so waitFor runs it while polling a condition
 * for up to ten seconds. Recorder keeps every snapshot it receives and whether onComplete ran.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import app.model.WallpaperItem;
import com.mivaLix.video.wallpaper.livewallpaper.ActivityHome;
import core.Path;
import core.QueryParams;
import core.QuerySpec;
import core.Repo;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import serialization.Deserializer;
import snapshot.IndexedNode;
import snapshot.Node;
import snapshot.NodeEntry;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Before
    public void startStandIn() throws Exception {
        StandIn.ensureRunning();
    }

    @Test
    public void homeStoresAdSettingsFromDatabase() throws Exception {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        SharedPreferences prefs = home.getSharedPreferences("AdsManager", 0);
        // The settings arrive asynchronously; InterCount is taken as the sign they have been
        // stored, and the other keys are checked right after.
        waitFor(() -> prefs.contains("InterCount"));
        assertEquals(3, prefs.getInt("InterCount", 0));
        assertEquals(4, prefs.getInt("InlineCount", 0));
        // The defaults given are the opposite of the expected values, so each assertion proves a
        // stored value rather than a missing key.
        assertTrue(prefs.getBoolean("showReview", false));
        assertTrue(prefs.getBoolean("onlyInline", false));
        assertFalse(prefs.getBoolean("OnlyBanner", true));
    }

    @Test
    public void keysWithReservedCharactersFailValidation() {
        DatabaseReference wallpapers = DataRepository.getInstance().getReference("4kWallpaper");
        // Each of the five reserved characters must make child() throw DatabaseException before
        // anything is fetched.
        for (String bad : new String[] {"a.b", "a#b", "a$b", "a[b", "a]b"}) {
            try {
                wallpapers.child(bad);
                fail(bad);
            } catch (DatabaseException expected) {
            }
        }
        // The root alone admits the server's ".info" location.
        assertEquals(".info", DataRepository.getInstance().getReference(".info").getKey());
        try {
            // Below the root the same ".info" name is rejected.
            wallpapers.child(".info");
            fail();
        } catch (DatabaseException expected) {
        }
    }

    @Test
    public void failedFetchCallsOnlyOnComplete() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port. Closing the socket leaves nothing
        // listening there, so the fetch fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Repo repo = new Repo(new QuerySpec("http://localhost:" + closedPort), new QueryParams());
        Recorder recorder = new Recorder();
        new DatabaseReference(repo, new Path("AdsManager")).addValueListener(recorder);
        waitFor(() -> recorder.completed);
        // The failed fetch reports completion but delivers no snapshot.
        assertTrue(recorder.snapshots.isEmpty());
    }

    @Test
    public void categoryQueryAnswersOnlyThatCategory() throws Exception {
        Recorder recorder = new Recorder();
        // Only children whose category field equals "City" are returned, here keys 3 and 4, in key
        // order.
        DataRepository.getInstance().getReference("4kWallpaper")
                .orderByChild("category").equalTo("City").addValueListener(recorder);
        waitFor(() -> !recorder.snapshots.isEmpty());
        DataSnapshot snapshot = recorder.snapshots.get(0);
        List<String> found = new ArrayList<>();
        // SnapshotIterable turns each child node into a DataSnapshot that carries its own
        // reference.
        Iterator children = new SnapshotIterable(snapshot, snapshot.node.iterator()).iterator();
        while (children.hasNext()) {
            DataSnapshot child = (DataSnapshot) children.next();
            WallpaperItem item = (WallpaperItem) child.getValue(WallpaperItem.class);
            found.add(child.reference.getKey() + ":" + item.name + ":" + item.category);
        }
        assertEquals(List.of("3:Harbor:City", "4:Neon:City"), found);
        // A child's reference prints as the repository URL followed by its path.
        assertEquals("http://localhost:8765/4kWallpaper/3", ((DataSnapshot) new SnapshotIterable(snapshot,
                snapshot.node.iterator()).iterator().next()).reference.toString());
    }

    @Test
    public void childrenIterateIntegerKeysFirstNumerically() throws Exception {
        // "-3", "9" and "10" parse as integers and come first, in numeric order. "007" has a
        // leading zero, so it is ordered as a string, after the integers and before "a".
        Node node = Node.fromJson(new JSONTokener("{\"b\":1,\"10\":1,\"a\":1,\"9\":1,\"-3\":1,\"007\":1}").nextValue());
        List<String> keys = new ArrayList<>();
        for (Object entry : IndexedNode.from(node)) {
            keys.add(((NodeEntry) entry).key.key);
        }
        assertEquals(List.of("-3", "9", "10", "007", "a", "b"), keys);
    }

    @Test(expected = DatabaseException.class)
    public void wrongTypeFailsToConvert() {
        // A string cannot be converted to a Long, so the conversion throws.
        Deserializer.convert("Harbor", Long.class);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // After the ten-second deadline, the final assertion turns a timeout into a failure
        // instead of a hang.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Real sleeps give worker threads time to post their results to the main looper before
            // the next idle.
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static final class Recorder implements ValueListener {
        final List<DataSnapshot> snapshots = new ArrayList<>();
        boolean completed;

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            snapshots.add(dataSnapshot);
        }

        @Override
        public void onComplete() {
            completed = true;
        }
    }
}

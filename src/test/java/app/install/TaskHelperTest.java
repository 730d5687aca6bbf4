/*
 * Robolectric tests of TaskHelper's installation record and its file lock in the app's files
 * directory, and of ComparatorAdapter's two orderings. A record saved from a PersistedBuilder is
 * read back by a second TaskHelper, so the round trip goes through the file. A missing file and
 * truncated JSON must both read as an empty record with ATTEMPT_MIGRATION status.
 */
package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import local.InstallationStatus;
import local.PersistedInstallation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.FirebaseApp;
import setup.PersistedBuilder;
import snapshot.NodeKey;

@RunWith(RobolectricTestRunner.class)
public class TaskHelperTest {
    /**
     * Each call builds a new TaskHelper for the "[DEFAULT]" app, pointed at localhost:8765.
     */
    static TaskHelper installationStore() {
        Context context = RuntimeEnvironment.getApplication();
        return new TaskHelper(new FirebaseApp(context, "[DEFAULT]", "http://localhost:8765"));
    }

    @Test
    public void installationRecordRoundTripsInFilesDir() {
        TaskHelper store = installationStore();
        PersistedBuilder builder = new PersistedBuilder();
        builder.fid = "fid-1";
        builder.setStatus(InstallationStatus.REGISTERED);
        builder.authToken = "auth";
        builder.refreshToken = "refresh";
        builder.tokenCreationEpochInSecs = 1700000000L;
        builder.expiresInSecs = 3600L;
        store.saveInstallation(builder.build());

        File file = store.getInstallationFile();
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir(), file.getParentFile());
        assertTrue(file.getName().startsWith("PersistedInstallation.") && file.exists());
        // A separate store reads the record, so a pass shows the data came from disk and not from
        // an instance in memory.
        PersistedInstallation read = installationStore().readInstallation();
        assertEquals("fid-1", read.fid);
        assertEquals(InstallationStatus.REGISTERED, read.status);
        assertEquals("auth", read.authToken);
        assertEquals("refresh", read.refreshToken);
        assertEquals(1700000000L, read.tokenCreationEpochInSecs);
        assertEquals(3600L, read.expiresInSecs);
        // The builder set no error, so none comes back.
        assertNull(read.fisError);
    }

    @Test
    public void missingOrBrokenFileReadsAsEmptyRecord() throws Exception {
        TaskHelper store = installationStore();
        assertEmpty(store.readInstallation());
        // Cut-off JSON must read as an empty record instead of throwing.
        Files.write(store.getInstallationFile().toPath(), "{\"Fid\": \"half".getBytes("UTF-8"));
        assertEmpty(store.readInstallation());
    }

    static void assertEmpty(PersistedInstallation record) {
        assertNull(record.fid);
        // In an empty record the status is ATTEMPT_MIGRATION and both numeric fields are 0.
        assertEquals(InstallationStatus.ATTEMPT_MIGRATION, record.status);
        assertNull(record.authToken);
        assertNull(record.refreshToken);
        assertEquals(0L, record.tokenCreationEpochInSecs);
        assertEquals(0L, record.expiresInSecs);
    }

    @Test
    public void lockFileIsHeldUntilReleased() {
        Context context = RuntimeEnvironment.getApplication();
        // The lock is backed by generatefid.lock in the files directory. A second acquire while
        // the lock is held returns null instead of waiting.
        TaskHelper lock = TaskHelper.acquireLock(context);
        assertNotNull(lock);
        assertTrue(new File(context.getFilesDir(), "generatefid.lock").exists());
        // While held, another attempt (here from the same process) gets no lock.
        assertNull(TaskHelper.acquireLock(context));
        // Releasing lets the next acquire succeed. That second lock is also released, so later
        // tests start unlocked.
        lock.releaseLock();
        TaskHelper again = TaskHelper.acquireLock(context);
        assertNotNull(again);
        again.releaseLock();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void comparatorOrdersLongsAndNodeKeys() {
        List<Long> longs = new ArrayList<>(Arrays.asList(10L, -3L, 2L));
        // Mode 0 compares Longs numerically: 10, -3 and 2 sort to -3, 2, 10.
        longs.sort(new ComparatorAdapter(0));
        assertEquals(Arrays.asList(-3L, 2L, 10L), longs);

        List<NodeKey> keys = new ArrayList<>();
        for (String key : new String[] {"b", "10", "a", "9"}) {
            keys.add(new NodeKey(key));
        }
        // Mode 1 puts integer keys first in numeric order, so 9 comes before 10, followed by the
        // string keys a and b.
        keys.sort(new ComparatorAdapter(1));
        assertEquals("[9, 10, a, b]", keys.toString());
    }
}

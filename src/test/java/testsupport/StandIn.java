package testsupport;

import java.io.File;
import java.io.IOException;
import java.net.BindException;

import standin.DatabaseServer;

/** Starts the database stand-in (stubs/server) once for the whole test run, on the port of R.string.firebase_database_url. */
public final class StandIn {
    private static boolean started;

    public static synchronized void ensureRunning() throws IOException {
        if (started) return;
        try {
            DatabaseServer.start(8765, new File("stubs/server"));
        } catch (BindException alreadyServing) {
            // another run on this machine serves the same folder on that port
        }
        started = true;
    }
}

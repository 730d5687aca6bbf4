package core;

import android.util.Log;

import app.database.DataSnapshot;
import app.database.DatabaseReference;
import app.database.ValueListener;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import snapshot.IndexedNode;
import snapshot.Node;

/**
 * Talks to the database at spec.url over its REST interface, one request at a time on its own
 * thread.
 */
public final class Repo {
    public final QuerySpec spec;
    public final QueryParams params;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Repo(QuerySpec spec, QueryParams params) {
        this.spec = spec;
        this.params = params;
    }

    /**
     * GETs url off the main thread, then on the main thread calls onDataChange with the answer at
     * reference, or only onComplete when the request or its JSON fails.
     */
    public void fetch(String url, DatabaseReference reference, ValueListener listener) {
        executor.execute(() -> {
            Node node;
            try {
                node = Node.fromJson(new JSONTokener(read(url)).nextValue());
            } catch (IOException | JSONException e) {
                Log.w(params.getLogTag("Repo"), "Fetch failed: " + url, e);
                params.target.post(listener::onComplete);
                return;
            }
            params.target.post(() -> listener.onDataChange(new DataSnapshot(reference, IndexedNode.from(node))));
        });
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] chunk = new byte[8192];
                for (int read; (read = input.read(chunk)) >= 0; ) {
                    buffer.write(chunk, 0, read);
                }
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public String toString() {
        return spec.url;
    }
}

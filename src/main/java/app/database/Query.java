package app.database;

import core.Path;
import core.Repo;
import util.Validation;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A location, optionally narrowed to the children whose child orderBy equals equalTo.
 */
public class Query {
    public final Repo repo;
    public final Path path;
    public final String orderBy;
    public final String equalTo;

    public Query(Repo repo, Path path) {
        this(repo, path, null, null);
    }

    public Query(Repo repo, Path path, String orderBy, String equalTo) {
        this.repo = repo;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        Validation.validatePath(child);
        return new Query(repo, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(repo, path, orderBy, value);
    }

    /**
     * Fetches the data once, off the main thread; see Repo.fetch.
     */
    public void addValueListener(ValueListener listener) {
        DatabaseReference reference = new DatabaseReference(repo, path);
        String url = (path.isEmpty() ? repo + "/" : reference.toString()) + ".json";
        if (orderBy != null) {
            url += "?orderBy=" + encode(orderBy);
            if (equalTo != null) {
                url += "&equalTo=" + encode(equalTo);
            }
        }
        repo.fetch(url, reference, listener);
    }

    /** A string as a URL-encoded JSON string, as the REST parameters take it. */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(JSONObject.quote(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new DatabaseException("Failed to URLEncode: " + value, e);
        }
    }
}

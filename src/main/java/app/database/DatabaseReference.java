/*
 * Identifies a location as a repo plus a path. child() validates and appends path segments, and
 * getKey() gives the last segment. toString() rebuilds the location string recursively from the
 * repo string and the URL-encoded keys, and equals() and hashCode() both compare that string.
 */
package app.database;

import core.Path;
import core.Repo;
import util.Validation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class DatabaseReference extends Query {
    @Override
    public final boolean equals(Object obj) {
        // Two references are equal when their location strings match, so separate objects with the
        // same repo string and path compare equal and hash alike.
        return obj instanceof DatabaseReference &&
                toString().equals(
                        obj.toString()
                );
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    public final DatabaseReference child(String str) {
        if (str == null) {
            throw new NullPointerException(
                    "Can't pass null for argument 'pathString' in child()"
            );
        }
        Path path = this.path;
        // At the root the path string is checked by the root-path rule, and below the root by the
        // ordinary path rule.
        if (path.isEmpty()) {
            Validation.validateRootPath(
                    str
            );
        } else {
            Validation.validatePath(
                    str
            );
        }
        Path childPath = path.child(
                new Path(
                        str
                )
        );
        return new DatabaseReference(repo, childPath);
    }

    public final String getKey() {
        Path path = this.path;
        if (path.isEmpty()) {
            // The root has no last segment, so its key is null; toString calls getKey only when a
            // parent path exists.
            return null;
        }
        return path.getLast().key;
    }

    public DatabaseReference(Repo repo, Path path) {
        super(repo, path);
    }

    @Override
    public final String toString() {
        DatabaseReference databaseReference;
        Path parentPath = path.getParent();
        Repo repo = this.repo;
        if (parentPath != null) {
            databaseReference = new DatabaseReference(repo, parentPath);
        } else {
            databaseReference = null;
        }
        // Recursion ends at a reference with no parent path, whose string is just the repo's
        // string.
        if (databaseReference == null) {
            return repo.toString();
        }
        try {
            // Each level appends its encoded key. URLEncoder turns a space into "+", so the
            // replace makes "a b" come out as "a%20b". A literal "+" in a key is already encoded
            // as "%2B" and is left alone.
            return databaseReference.toString() + "/" +
                    URLEncoder.encode(
                            getKey(),
                            "UTF-8"
                    ).replace(
                            "+",
                            "%20"
                    );
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown wrapped in an unchecked
            // DatabaseException.
            throw new DatabaseException(
                    "Failed to URLEncode key: " + getKey(),
                    e
            );
        }
    }
}

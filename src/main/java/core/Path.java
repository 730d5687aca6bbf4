/*
 * Parses a slash-separated string into NodeKeys and builds new Paths from the keys. child and
 * getParent each build a new key list, so the Path they return never shares its list with this
 * one.
 */
package core;

import snapshot.NodeKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a slash-separated location; empty segments are dropped, so "" and "/" are the root.
 */
public final class Path {
    public final List<NodeKey> keys;

    public Path(String pathString) {
        keys = new ArrayList<>();
        // A leading slash gives an empty first segment and doubled slashes give empty ones, all
        // skipped here, so "/a//b/" yields keys a and b.
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                keys.add(new NodeKey(segment));
            }
        }
    }

    private Path(List<NodeKey> keys) {
        this.keys = keys;
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public Path child(Path other) {
        List<NodeKey> joined = new ArrayList<>(keys);
        joined.addAll(other.keys);
        return new Path(joined);
    }

    /** Null at the root. */
    public Path getParent() {
        if (isEmpty()) {
            return null;
        }
        return new Path(new ArrayList<>(keys.subList(0, keys.size() - 1)));
    }

    /** Null at the root. */
    public NodeKey getLast() {
        if (isEmpty()) {
            return null;
        }
        return keys.get(keys.size() - 1);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (NodeKey key : keys) {
            // Keys a and b print as "/a/b"; with no keys the builder stays empty and "/" is
            // returned.
            builder.append('/').append(key.key);
        }
        return builder.length() == 0 ? "/" : builder.toString();
    }
}

/*
 * Parses each key once when it is made and keeps its integer value, which compareTo uses to put
 * integer keys first. equals and hashCode go by the string alone.
 */
package snapshot;

import java.util.regex.Pattern;

/**
 * A child key. Keys that read as 32-bit integers sort first, numerically; other keys follow as
 * strings.
 */
public final class NodeKey implements Comparable<NodeKey> {
    /**
     * An optional minus and one to ten digits with no leading zero, so "007" stays a string key.
     */
    private static final Pattern INTEGER = Pattern.compile("-?(0|[1-9][0-9]{0,9})");
    public final String key;
    public final Integer intValue;

    public NodeKey(String key) {
        this.key = key;
        this.intValue = parseInt(key);
    }

    private static Integer parseInt(String key) {
        // "-0" matches the pattern but is kept as a string so it never compares equal to "0".
        if (!INTEGER.matcher(key).matches() || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        // "2147483648" matches but exceeds Integer.MAX_VALUE, so it gets null and sorts as a
        // string.
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    @Override
    public int compareTo(NodeKey other) {
        if (intValue != null && other.intValue != null) {
            return Integer.compare(intValue, other.intValue);
        }
        // Integer keys come first, so "9" sorts before "10" and both come before "abc".
        if (intValue != null) {
            return -1;
        }
        if (other.intValue != null) {
            return 1;
        }
        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NodeKey && key.equals(((NodeKey) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}

package snapshot;

/**
 * Orders children by key, which is the order a node keeps them in.
 */
public final class KeyIndex implements Index {
    public static final KeyIndex INSTANCE = new KeyIndex();

    private KeyIndex() {
    }

    @Override
    public int compare(NodeEntry first, NodeEntry second) {
        return first.key.compareTo(second.key);
    }
}

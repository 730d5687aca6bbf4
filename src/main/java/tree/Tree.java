package tree;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Entries kept sorted by a comparator.
 */
public final class Tree {
    public final Entries entries;

    public Tree(Comparator order) {
        entries = new Entries(order);
    }

    public static final class Entries extends TreeSet<Object> {
        public Entries(Comparator order) {
            super(order);
        }

        /** The entry that sorts equal to probe, or null. */
        public Object find(Object probe) {
            Object found = floor(probe);
            return found != null && comparator().compare(found, probe) == 0 ? found : null;
        }
    }
}

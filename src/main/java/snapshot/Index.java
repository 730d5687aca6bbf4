package snapshot;

import java.util.Comparator;

/**
 * An order of the children of a node.
 */
public interface Index extends Comparator<NodeEntry> {
}

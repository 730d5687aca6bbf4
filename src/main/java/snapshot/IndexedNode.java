package snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import tree.Tree;

/**
 * A node with the order its children are iterated in. Under KeyIndex the node's own order is
 * used (indexed becomes SENTINEL); any other index sorts the children into a Tree once.
 */
public final class IndexedNode implements Iterable {
    public static final Tree SENTINEL = new Tree(KeyIndex.INSTANCE);
    public final Node node;
    public final Index index;
    public Tree indexed;

    public IndexedNode(Node node, Index index) {
        this.node = node;
        this.index = index;
    }

    public static IndexedNode from(Node node) {
        return new IndexedNode(node, KeyIndex.INSTANCE);
    }

    public void ensureIndexed() {
        if (indexed != null) {
            return;
        }
        if (index.equals(KeyIndex.INSTANCE)) {
            indexed = SENTINEL;
            return;
        }
        Tree tree = new Tree(index);
        for (Map.Entry<NodeKey, Node> child : node.children.entrySet()) {
            tree.entries.add(new NodeEntry(child.getKey(), child.getValue()));
        }
        indexed = tree;
    }

    @Override
    public Iterator iterator() {
        ensureIndexed();
        if (indexed != SENTINEL) {
            return indexed.entries.iterator();
        }
        ArrayList<NodeEntry> entries = new ArrayList<>();
        for (Map.Entry<NodeKey, Node> child : node.children.entrySet()) {
            entries.add(new NodeEntry(child.getKey(), child.getValue()));
        }
        return entries.iterator();
    }
}

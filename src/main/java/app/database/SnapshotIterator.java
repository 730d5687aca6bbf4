package app.database;

import java.util.Iterator;

import snapshot.IndexedNode;
import snapshot.NodeEntry;

/**
 * Kind 3: walks the child iterator of a SnapshotIterable, giving each child as a DataSnapshot at
 * the snapshot's reference plus the child's key.
 */
public final class SnapshotIterator implements Iterator {
    public final Object owner;
    public final int kind;

    public SnapshotIterator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return ((SnapshotIterable) owner).iterator.hasNext();
    }

    @Override
    public final Object next() {
        SnapshotIterable iterable = (SnapshotIterable) owner;
        NodeEntry entry = (NodeEntry) iterable.iterator.next();
        return new DataSnapshot(iterable.snapshot.reference.child(entry.key.key), IndexedNode.from(entry.node));
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove called on immutable collection");
    }
}

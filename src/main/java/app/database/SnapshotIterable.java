package app.database;

import java.util.Iterator;

/**
 * Holds a snapshot and an iterator together; iterator() passes this whole object to a new
 * SnapshotIterator on every call.
 */
public final class SnapshotIterable implements Iterable {
    public final DataSnapshot snapshot;
    public final Iterator iterator;

    public SnapshotIterable(DataSnapshot snapshot, Iterator iterator) {
        this.snapshot = snapshot;
        this.iterator = iterator;
    }

    @Override
    public final Iterator iterator() {
        return new SnapshotIterator(
                this, 3
        );
    }
}

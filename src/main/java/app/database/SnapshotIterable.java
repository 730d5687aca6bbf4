package app.database;

import com.google.android.gms.internal.measurement.m6;

import java.util.Iterator;

/**
 * Holds a snapshot and an iterator together; iterator() passes this whole object to a new m6 on
 * every call.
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
        return new m6(
                this, 3
        );
    }
}

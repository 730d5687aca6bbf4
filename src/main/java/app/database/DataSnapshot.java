/*
 * Pairs a database reference with the indexed node read at that location. child() steps both down
 * the same relative path, getValue() hands the raw node value to Deserializer for conversion, and
 * toString() prints the reference key next to the node value.
 */
package app.database;

import core.Path;
import snapshot.IndexedNode;
import snapshot.Node;
import serialization.Deserializer;

public final class DataSnapshot {
    public final IndexedNode node;
    public final DatabaseReference reference;

    public DataSnapshot(DatabaseReference reference, IndexedNode node) {
        this.node = node;
        this.reference = reference;
    }

    public final DataSnapshot child(String pathString) {
        DatabaseReference childRef = reference.child(pathString);
        Node node = this.node.node.getChild(new Path(pathString));
        // The child node is wrapped again by IndexedNode.from rather than reusing this snapshot's
        // IndexedNode.
        return new DataSnapshot(childRef, IndexedNode.from(node));
    }

    /**
     * The result comes back typed as Object, so callers cast it to the class they passed in.
     */
    public final Object getValue(Class aClass) {
        return Deserializer.convert(
                node.node.getValue(),
                aClass
        );
    }

    @Override
    public final String toString() {
        return (
                "DataSnapshot { key = " + reference.getKey() + ", value = " +
                node.node.toValue(
                        true
                ) + " }"
        );
    }
}

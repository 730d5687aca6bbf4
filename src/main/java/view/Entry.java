package view;

import snapshot.IndexedNode;
import snapshot.NodeKey;

/** One change to a child: its event type, the child's node and key, and the key before it. */
public final class Entry {
   public final int type;
   public final IndexedNode node;
   public final NodeKey key;
   public final NodeKey previous;

   public Entry(int type, IndexedNode node, NodeKey key, NodeKey previous) {
      this.type = type;
      this.node = node;
      this.key = key;
      this.previous = previous;
   }
}

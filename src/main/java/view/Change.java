package view;

import snapshot.IndexedNode;

/** A cached node, and whether it is fully initialized and whether it is filtered. */
public final class Change {
   public final IndexedNode node;
   public final boolean initialized;
   public final boolean filtered;

   public Change(IndexedNode node, boolean initialized, boolean filtered) {
      this.node = node;
      this.initialized = initialized;
      this.filtered = filtered;
   }
}

/*
 * Comparator whose behaviour is picked by kind; every kind reaches the default branch, which wraps
 * each Entry's key and inner node in a NodeEntry and compares the pair.
 */
package order;

import java.util.Comparator;

import app.install.TaskHelper;
import snapshot.Index;
import snapshot.NodeEntry;
import view.Entry;

public final class EntryOrder implements Comparator {
   public final TaskHelper owner;
   public final int kind;

   public EntryOrder(TaskHelper owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch (this.kind) {
         // Kind 3 orders entries by the owner's index (its secondary), applied to each entry's key
         // and node.
         default:
            Entry firstEntry = (Entry) first;
            Entry secondEntry = (Entry) second;
            // The owner's secondary must hold an Index, or this cast throws ClassCastException.
            Index index = (Index) this.owner.secondary;
            return index.compare(
               new NodeEntry(firstEntry.key, firstEntry.node.node),
               new NodeEntry(secondEntry.key, secondEntry.node.node)
            );
      }
   }
}

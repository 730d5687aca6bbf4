/*
 * Orders either boxed longs or node keys, with the rule fixed by the kind given at construction:
 * kind 0 compares Long values numerically and every other kind uses NodeKey.compareTo.
 */
package app.install;

import java.util.Comparator;

import snapshot.NodeKey;

public final class ComparatorAdapter implements Comparator {
   public final int kind;

   public ComparatorAdapter(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
	    switch (this.kind) {
	        case 0:
	            // The casts are unchecked against the raw Comparator type, so anything but two
	            // Longs throws ClassCastException here, and a null Long fails when unboxed.
	            Long firstValue = (Long) first;
	            Long secondValue = (Long) second;
	            return Long.compare(firstValue, secondValue);
	        default:
	            NodeKey firstKey = (NodeKey) first;
	            NodeKey secondKey = (NodeKey) second;
	            return firstKey.compareTo(secondKey);
	    }
	}
}

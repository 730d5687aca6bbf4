package inject;

/** Supplies one value; callers cast it to the type they expect. */
public interface Provider {
   Object provide();
}

package fold;

import core.Path;

/** Answers the value stored at a path, or null when there is none. */
public interface Lookup {
   Object get(Path path);
}

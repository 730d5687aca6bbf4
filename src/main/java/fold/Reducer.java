package fold;

import core.Path;

/** One step of a fold over paths: takes the accumulator and returns the next one. */
public interface Reducer {
   Object apply(Path path, Object value, Object accumulator);
}

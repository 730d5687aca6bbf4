/*
 * Supplies a single object on demand through provide.
 */
package app.install;

public interface ValueProvider {
   Object provide();
}

/*
 * Four states, UNINITIALIZED through GRANTED; declaration order fixes their ordinals.
 */
package app.install;

public enum State {
   UNINITIALIZED,
   POLICY,
   DENIED,
   GRANTED
}

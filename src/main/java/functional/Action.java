/*
 * A callback with no input and no result, run for its side effects.
 */
package functional;

public interface Action {
  void run();
}

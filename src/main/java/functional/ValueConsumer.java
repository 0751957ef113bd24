/*
 * Receives one untyped value and returns nothing.
 */
package functional;

public interface ValueConsumer {
  void accept(Object value);
}

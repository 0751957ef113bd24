/*
 * A single-method interface, so a lambda or method reference can serve as the receiver.
 */
package rxstream;

// Receives each value of a stream.
public interface ValueReceiver {
   void accept(Object value);
}

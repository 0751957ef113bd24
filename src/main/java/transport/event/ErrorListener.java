/*
 * Declares a callback that receives the exception from a failed operation.
 */
package transport.event;

public interface ErrorListener {
    void onError(Exception exc);
}

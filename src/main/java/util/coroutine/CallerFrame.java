/*
 * Declares a frame that can return the frame that called it.
 */
package util.coroutine;

public interface CallerFrame {
    CallerFrame getCallerFrame();
}

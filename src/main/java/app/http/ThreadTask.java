/*
 * Runnable whose run delegates to execute, for subclasses to implement.
 */
package app.http;

public abstract class ThreadTask implements Runnable {
    public abstract void execute();
    @Override
    public final void run() {
        execute();
    }
}

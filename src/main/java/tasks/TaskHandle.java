package tasks;

import java.util.Timer;
import java.util.concurrent.Future;

import reactive.DisposableHandle;

/**
 * A started task: its state (state.isDone()), the timer that limits it, and the handle that
 * cancels it.
 */
public class TaskHandle implements DisposableHandle {
    public Future<?> state;
    public Timer timer;
    /**
     * Volatile, so a dispose on one thread is seen by readers on others.
     */
    private volatile boolean disposed;

    /**
     * Cancels the task and its timer.
     */
    @Override
    public void dispose() {
        // Set first, so isDisposed is true even when there is no future or timer.
        disposed = true;
        if (state != null) {
            // true interrupts the task if it is already running.
            state.cancel(true);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}

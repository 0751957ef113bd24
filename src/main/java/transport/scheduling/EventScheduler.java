package transport.scheduling;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import transport.event.ErrorListener;

/**
 * Takes events for sending on its own executor and keeps them, with their requests, until their
 * backend uploads them.
 */
public final class EventScheduler {
    public final Executor executor;

    /** The scheduled events, each as {request, event}. */
    public final List<Object[]> pending = new ArrayList<>();

    public EventScheduler() {
        // A single thread keeps submitted work in order.
        this(Executors.newSingleThreadExecutor());
    }

    public EventScheduler(Executor executor) {
        this.executor = executor;
    }

    /**
     * Keeps the event for the request and tells the listener (a null error: it was taken).
     */
    public void schedule(Object request, Object event, ErrorListener listener) {
        // Locked because schedule may run on several threads. Every reader of pending must hold
        // the same lock.
        synchronized (pending) {
            pending.add(new Object[]{request, event});
        }
        if (listener != null) {
            // Called only after the event is stored. A null error means it was taken, not that it
            // was uploaded.
            listener.onError(null);
        }
    }
}

package deferred;

import java.util.ArrayList;

import deferredtask.PendingTask;

/**
 * Tasks posted from any thread and run in batches: new tasks go to the incoming list, and a drain
 * swaps it with the processing list under the lock and runs that batch outside it.
 */
public final class DeferredQueue {
    public final Object lock = new Object();
    /**
     * Typed as Object, so every use must cast it back to the list.
     */
    public Object incoming = new ArrayList<PendingTask>();
    public Object processing = new ArrayList<PendingTask>();

    /** Adds the task; true when it is the first of a new batch (a drain should be scheduled). */
    @SuppressWarnings("unchecked")
    public boolean post(PendingTask task) {
        synchronized (lock) {
            ArrayList<PendingTask> list = (ArrayList<PendingTask>) incoming;
            list.add(task);
            // A size of 1 means the list was empty before. Only the first post of a batch
            // therefore asks for a drain.
            return list.size() == 1;
        }
    }
}

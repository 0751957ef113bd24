package queue;

/**
 * Queues the work of a {@link Dispatcher} on its send-code callback's serial request queue
 * ({@code DispatchTask} kind 13, posted to the main thread).
 */
public final class QueueController {
    /** The work to queue and the send-code callback whose request queue runs it. */
    public static class Dispatcher {
        public final Object sendCodeCallback;
        public final Runnable work;

        /**
         * Both are stored as given; the work runs on the callback's queue, not on the caller's
         * thread.
         */
        public Dispatcher(Object sendCodeCallback, Runnable work) {
            this.sendCodeCallback = sendCodeCallback;
            this.work = work;
        }
    }

    public final Dispatcher dispatcher;

    /**
     * Only keeps the dispatcher; nothing is queued at construction.
     */
    public QueueController(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}

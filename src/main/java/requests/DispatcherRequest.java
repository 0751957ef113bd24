package requests;

import queue.QueueController;

/** Runs a {@link QueueController.Dispatcher}'s work as one request of the serial queue. */
public final class DispatcherRequest extends QueuedRequest {
    private final QueueController.Dispatcher dispatcher;

    public DispatcherRequest(QueueController.Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    protected void perform() {
        // Null work still ends normally, so the owner is told and the queue moves on.
        if (dispatcher.work != null) {
            dispatcher.work.run();
        }
    }
}

package handles;

import java.util.concurrent.atomic.AtomicReference;

import reactive.DisposableHandle;

/**
 * The handle of a queued task: disposing it runs the given action once (which takes the task
 * back); later disposals do nothing.
 */
public final class EventTaskHandle extends AtomicReference<Runnable> implements DisposableHandle {

    public EventTaskHandle(Runnable onDispose) {
        super(onDispose);
    }

    @Override
    public void dispose() {
        Runnable action = getAndSet(null);
        if (action != null) {
            action.run();
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }
}

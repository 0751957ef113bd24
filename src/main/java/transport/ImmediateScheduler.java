package transport;

import java.util.concurrent.Executor;

/**
 * Runs each piece of transport work at once, on the calling thread.
 */
public final class ImmediateScheduler implements Executor {
    public static final ImmediateScheduler INSTANCE = new ImmediateScheduler();

    private ImmediateScheduler() {
    }

    @Override
    public void execute(Runnable command) {
        // Runs synchronously, so an exception thrown by the command reaches the caller of execute.
        command.run();
    }
}

package app.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Source of a cancellation signal for chained tasks: once cancellation is requested it stays
 * requested; a closed source must not be cancelled again. The fields are guarded by {@link #lock}.
 */
public final class CancellationSource {
    /**
     * The public fields carry no guard of their own; every access must hold lock.
     */
    public final Object lock = new Object();
    public final List<Object> registrations = new ArrayList<>();
    public boolean cancellationRequested;
    public boolean closed;

    public boolean isCancellationRequested() {
        synchronized (lock) {
            // After close every read fails, even when cancellation was requested before.
            if (closed) {
                throw new IllegalStateException("Object already closed");
            }
            return cancellationRequested;
        }
    }
}

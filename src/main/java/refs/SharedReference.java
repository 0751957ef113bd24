package refs;

import java.io.Closeable;

/**
 * A counted reference to a shared value: clones share one count, and the value is released (by
 * the releaser, if any) when the last reference is closed.
 */
public final class SharedReference implements Closeable, Cloneable {
    /** Frees a value once nothing refers to it any more. */
    public interface Releaser {
        void release(Object value);
    }

    private static final class Shared {
        Object value;
        /**
         * Starts at 1 for the creating reference. Each clone adds one, and each first close of a
         * reference removes one.
         */
        int count = 1;
        final Releaser releaser;

        Shared(Object value, Releaser releaser) {
            this.value = value;
            this.releaser = releaser;
        }
    }

    private final Shared shared;
    /**
     * Tracked per reference, so closing one reference twice decrements the shared count only once.
     */
    private boolean closed;

    public SharedReference(Object value, Releaser releaser) {
        this.shared = new Shared(value, releaser);
    }

    private SharedReference(Shared shared) {
        this.shared = shared;
    }

    public static SharedReference of(Object value) {
        // No releaser: when the count reaches zero the value is simply dropped.
        return value == null ? null : new SharedReference(value, null);
    }

    public synchronized Object get() {
        return closed ? null : shared.value;
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    /** A new reference to the same value, or null when this one is closed. */
    @Override
    public synchronized SharedReference clone() {
        if (closed) {
            return null;
        }
        // Locks this and then shared. close never holds both locks at once, so this order cannot
        // deadlock.
        synchronized (shared) {
            shared.count++;
        }
        return new SharedReference(shared);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // With two references, the first close leaves the count at 1; the second brings it to 0
        // and releases the value.
        Object toRelease = null;
        synchronized (shared) {
            shared.count--;
            if (shared.count == 0) {
                toRelease = shared.value;
                shared.value = null;
            }
        }
        // Released outside the lock, so a slow or reentrant releaser does not block other
        // references.
        if (toRelease != null && shared.releaser != null) {
            shared.releaser.release(toRelease);
        }
    }

    /** Closes the reference; null is ignored. */
    public static void release(SharedReference reference) {
        if (reference != null) {
            reference.close();
        }
    }
}

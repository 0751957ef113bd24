/*
 * Ties a Closeable to a SharedReference whose release callback closes it, so wrappers made with
 * cloneOrNull share one underlying value. Each owner closes its own CloseableRef, and get returns
 * the value while this reference is valid.
 */
package refs;

import java.io.Closeable;
import java.io.IOException;

/**
 * A counted reference to a Closeable value: the value is closed when the last reference to it is
 * closed.
 */
public final class CloseableRef implements Closeable {
    private final SharedReference reference;

    private CloseableRef(SharedReference reference) {
        this.reference = reference;
    }

    /** A reference to value, or null for a null value. */
    public static CloseableRef of(Closeable value) {
        if (value == null) {
            return null;
        }
        // An IOException from close is caught and dropped, so releasing the last reference never
        // throws it.
        return new CloseableRef(new SharedReference(value, released -> {
            try {
                ((Closeable) released).close();
            } catch (IOException e) {
            }
        }));
    }

    /** The value, or null once this reference is closed. */
    public Object get() {
        return reference.get();
    }

    public boolean isValid() {
        return reference.isValid();
    }

    /** A new reference to the same value, or null when this one is closed. */
    public CloseableRef cloneOrNull() {
        SharedReference copy = reference.clone();
        // Only a copy that clone actually gave is wrapped, and the new wrapper must be closed on
        // its own.
        return copy == null ? null : new CloseableRef(copy);
    }

    @Override
    public void close() {
        reference.close();
    }

    /** Closes the reference; null is ignored. */
    public static void closeSafely(CloseableRef reference) {
        if (reference != null) {
            reference.close();
        }
    }
}

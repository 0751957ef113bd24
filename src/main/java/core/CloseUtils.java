package core;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes closeable; null is ignored. */
    public static void close(Closeable closeable) throws IOException {
        if (closeable != null) {
            closeable.close();
        }
    }
}

package common;

import java.io.IOException;
import java.io.InputStream;

/**
 * Argument and state checks, and small object helpers.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            // String.valueOf turns a null message into "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static <T> T requireNonNull(T reference, Object message) {
        return checkNotNull(reference, message);
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            // Thrown without a message.
            throw new IllegalStateException();
        }
    }

    public static void check(boolean expression) {
        checkState(expression);
    }

    /**
     * True when both are null or equal.
     */
    public static boolean equal(Object a, Object b) {
        // equals runs only on a non-null a, so equal(null, x) is false for any non-null x.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Rethrows the error unchecked (an unchecked error as it is).
     */
    public static RuntimeException handleError(Throwable error) {
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        throw new RuntimeException(error);
    }

    /**
     * Reads up to length bytes into the buffer (fewer only at the end of the stream); gives the
     * count read.
     */
    public static int readHeader(InputStream in, byte[] buffer, int length) throws IOException {
        // A length of 0 reads nothing and gives 0. The buffer must hold at least length bytes.
        int read = 0;
        while (read < length) {
            // read may return fewer bytes than asked, hence the loop.
            int n = in.read(buffer, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return read;
    }
}

package tracing;

/**
 * Section tracing of the image pipeline. The app runs without a tracer, so tracing is always off.
 */
public final class Tracer {
    private Tracer() {
    }

    public static boolean isTracing() {
        // Constant false, so callers can skip building section names.
        return false;
    }
}

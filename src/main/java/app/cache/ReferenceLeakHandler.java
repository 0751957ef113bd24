package app.cache;

/**
 * Told when a closeable reference (a pooled bitmap, for instance) is garbage collected without
 * having been closed, so the leak can be logged or reported.
 */
public interface ReferenceLeakHandler {

    void reportLeak(Object reference, Throwable stacktrace);

    boolean requiresStacktrace();
}

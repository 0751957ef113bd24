package crash;

/**
 * Shortens an over-long stack trace of a crash report.
 */
public interface StackTraceTrimmer {
    /**
     * The result may be the given array itself rather than a copy.
     */
    StackTraceElement[] trim(StackTraceElement[] elements);
}

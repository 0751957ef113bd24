package logging;

/**
 * A log whose collected text can be read back (null when there is none).
 */
public interface Named {
    /**
     * Null when no text has been collected, so callers must check.
     */
    String getText();
}

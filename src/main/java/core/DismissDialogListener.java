package core;

/**
 * Provides a value on each get.
 */
public interface DismissDialogListener {
    /**
     * Returns the current value each time it is called.
     */
    Object get();
}

package badger;

/**
 * The launcher's badge count could not be set.
 */
public class ShortcutBadgeException extends Exception {
    /**
     * The message names the package or the count that failed.
     */
    public ShortcutBadgeException(String message) {
        super(message);
    }
}

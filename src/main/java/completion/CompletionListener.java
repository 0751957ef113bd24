package completion;

/**
 * Told when the work it waits for failed.
 */
public interface CompletionListener {
    /**
     * Receives the exception that made the awaited work fail.
     */
    void onFailure(Exception e);
}

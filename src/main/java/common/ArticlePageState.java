package common;

/**
 * The trampoline scheduler's state: reading defaultState loads it (it runs work on the calling
 * thread, queued after the task running there).
 */
public final class ArticlePageState {
    public static final int defaultState = 0;

    /**
     * Holds only the constant and is never instantiated.
     */
    private ArticlePageState() {
    }
}

package reload;

/**
 * Loads a screen's content again (e.g. from the retry button of its error view).
 */
public interface ReloadAction {
    /**
     * Takes no arguments, so the implementation itself must know which screen and content to
     * reload.
     */
    void invoke();
}

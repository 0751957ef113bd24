package signin;

/**
 * A popup task of the main screen that can be taken down ({@code FirstPopupManager.currentTask}).
 */
public interface CancelableTask {
    /**
     * Takes the popup down. SignInDialog also closes its AlertDialog if it is showing.
     */
    void dismiss();
}

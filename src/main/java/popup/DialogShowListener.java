package popup;

/**
 * Told which button of a popup was pressed: 1 confirm, 2 cancel, 0 close.
 */
public interface DialogShowListener {
    /**
     * Close (0) is told apart from cancel (2).
     */
    void onResponseBtn(int code);
}

package signin;

/**
 * Events that make {@code FirstPopupManager.requestPopup} ask for the next popup; the request sends
 * the lower-case name as its action.
 */
public enum PopupEvent {
    /**
     * Sent as its lower-case name, so renaming the constant changes the action.
     */
    CLOSE
}

/*
 * Popup lifecycle actions, each carrying its lowercase string form in value.
 */
package app.reward2;

public enum PopupAction {
    APPEAR("appear"),
    SWITCH("switch"),
    CLOSE("close");

    public final String value;

    PopupAction(String value) {
        this.value = value;
    }
}

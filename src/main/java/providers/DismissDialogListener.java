package providers;

/**
 * The type of the builders of a token result (TokenBuilder); they set their fields directly.
 */
public interface DismissDialogListener {
}

package dialog;

/**
 * Hears that the task behind a dialog ended: whether it succeeded, what it gave, and a flag its
 * maker passes on.
 */
public interface DismissDialogListener {
    /**
     * The flag is passed through as given; this interface attaches no meaning to it.
     */
    void onTaskDone(boolean success, Object result, boolean flag);
}

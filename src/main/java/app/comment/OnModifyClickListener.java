package app.comment;

/**
 * Callback for the link in the illegal comment dialog
 */
public interface OnModifyClickListener {
    /**
     * Called when the link in the illegal comment dialog is clicked
     */
    void onModifyClicked();
}

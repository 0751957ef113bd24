package callbacks;

/**
 * Told when the user cancels a share.
 */
public interface ShareResultListener {
    /**
     * Only a cancel is reported; success and failure have no method here.
     */
    void onCancel();
}

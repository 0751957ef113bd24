package upload;

/**
 * Told when an upload has finished successfully.
 */
public interface SuccessListener {
    /**
     * Takes no arguments, so no result of the upload reaches the listener.
     */
    void onSuccess();
}

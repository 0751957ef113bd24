package unnamed;

/**
 * The callbacks of the offer flows: a notifier of a finished video, and a listener of a request's
 * result (success, and the server's message).
 */
public final class ActivityResultCallback {
    /**
     * The class only holds nested callback types, so it is never instantiated.
     */
    private ActivityResultCallback() {
    }

    public interface Notifier extends callbacks.VideoAdCallback {
    }

    public interface ResultListener {
        void onResult(boolean success, String message);
    }
}

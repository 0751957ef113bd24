package dispose;

/**
 * Cancels a subscription that may be missing or already cancelled.
 */
public final class Disposer {
    private Disposer() {
    }

    /**
     * Null and already cancelled subscriptions are skipped, so repeat calls do nothing.
     */
    public static void dispose(io.reactivex.disposables.Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }
}

package network;

/**
 * Callback of a page load over the network, keyed by the page's URL: {@link #onSuccess} when the
 * URL has loaded, {@link #onFailed} when it could not be loaded.
 */
public interface NetCallback {

    /**
     * Both methods receive the page URL, so one callback can tell several loads apart.
     */
    void onSuccess(String url);

    void onFailed(String url);
}

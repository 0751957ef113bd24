package webload;

/**
 * Hears whether the resource of a URL was loaded (the argument names it).
 */
public interface UrlLoadListener {
    void onSuccess(String url);

    /**
     * This is called with the url whose resource could not be loaded.
     */
    void onFailed(String url);
}

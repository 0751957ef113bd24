package fetcher;

/**
 * Hears the outcome of a data fetch: the data (null when there is none), or the failure.
 */
public interface DataCallback {
    void onDataReady(Object data);

    void onLoadFailed(Exception e);
}

package loadmore;

/**
 * Hears that a list was scrolled to its end and wants the next page.
 */
public interface LoadMoreListener {
    /**
     * Called when the list reaches its end; the listener loads the next page.
     */
    void onLoadMore();
}

package tabs;

/**
 * Told when the selected page of a tabbed pager changes (from oldPosition to newPosition).
 */
public interface TabChangeListener {
    /**
     * Both are page indexes; oldPosition is the page shown before the change.
     */
    void onTabChanged(int oldPosition, int newPosition);
}

package ptr;

import android.view.View;

/**
 * The handler of a pull-to-refresh layout: whether a pull may start now, and the refresh itself.
 */
public interface LayoutListener {
    /**
     * Asked before each pull starts; returning false keeps the layout from starting one.
     */
    boolean checkCanDoRefresh(PullRefreshLayout layout, View content, View header);

    void onRefreshBegin(PullRefreshLayout layout);
}

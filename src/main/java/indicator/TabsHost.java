package indicator;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Supplies a tab strip and its pager from one data set: the tabs' adapter and the pages' adapter.
 */
public interface TabsHost {
    /**
     * Both adapters must list the same tabs in the same order.
     */
    IndicatorAdapter getIndicatorAdapter();

    PagerAdapter getPagerAdapter();
}

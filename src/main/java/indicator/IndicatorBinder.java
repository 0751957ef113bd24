package indicator;

import android.database.DataSetObserver;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins a page indicator to a pager: once bound to the pager's adapter, the indicator shows a dot
 * per page (only when there is more than one page) and follows the selected page.
 */
public class IndicatorBinder {
    public final View indicator;
    public final ViewPager viewPager;
    public PagerAdapter adapter;

    public IndicatorBinder(View indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    /**
     * The observer and the page listener are added before the first update, so later data and page
     * changes keep the dots in step.
     */
    public void bind(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                update();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Other indicator views are shown or hidden but get no selection.
                if (indicator instanceof PageIndicator) {
                    ((PageIndicator) indicator).setSelected(position);
                }
            }
        });
        update();
    }

    /** Redraws the dots for the adapter's page count. */
    public void update() {
        // No adapter counts as zero pages. Zero or one page hides the indicator entirely (GONE, so
        // it takes no space).
        int count = adapter == null ? 0 : adapter.getCount();
        if (indicator instanceof PageIndicator) {
            PageIndicator dots = (PageIndicator) indicator;
            dots.setCount(count);
            dots.setSelected(viewPager.getCurrentItem());
        }
        indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }
}

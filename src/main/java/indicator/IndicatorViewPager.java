package indicator;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.Indicator;

import tabs.TabChangeListener;

/**
 * Keeps a tab strip and a pager together: both are fed from one TabsHost, the strip follows the
 * pager's scrolling, and pageListener hears of each change of the selected page. A tap on a tab
 * goes to the strip's own item-select listener.
 */
public class IndicatorViewPager {
    public final Indicator indicatorView;
    public final ViewPager viewPager;
    public TabChangeListener pageListener;
    private TabsHost mHost;

    public IndicatorViewPager(Indicator indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing on the scroll progress lets the strip animate between tabs while the
                // page is dragged.
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Read before the strip moves, so the listener gets the previous page and the new
                // one.
                int old = IndicatorViewPager.this.indicatorView.getCurrentItem();
                IndicatorViewPager.this.indicatorView.setCurrentItem(position, true);
                if (pageListener != null) {
                    pageListener.onTabChanged(old, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IndicatorViewPager.this.indicatorView.onPageScrollStateChanged(state);
            }
        });
    }

    public void setAdapter(TabsHost host) {
        mHost = host;
        // host must not be null. Both adapters come from it, so tabs and pages match by position.
        indicatorView.setAdapter(host.getIndicatorAdapter());
        viewPager.setAdapter(host.getPagerAdapter());
    }

    public TabsHost getAdapter() {
        return mHost;
    }

    public void setCurrentItem(int item, boolean anim) {
        // Moving the pager also fires onPageSelected when the page changes, which updates the
        // strip again and tells pageListener.
        viewPager.setCurrentItem(item, anim);
        indicatorView.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
}

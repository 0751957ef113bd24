package indicator;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pages that go with an indicator (a banner or an entry pager).
 */
public abstract class IndicatorPagerAdapter extends PagerAdapter {
}

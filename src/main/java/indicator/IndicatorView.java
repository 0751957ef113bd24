package indicator;

import android.content.Context;

import com.shizhefei.view.indicator.FixedIndicatorView;

/**
 * The page indicator under an entry pager (the personal tab's entries): a fixed row of tab views
 * that an {@link IndicatorViewPager} keeps in step with the pager.
 */
public class IndicatorView extends FixedIndicatorView {
    /**
     * There is only a Context constructor, so it is made in code, not inflated from XML.
     */
    public IndicatorView(Context context) {
        super(context);
    }
}

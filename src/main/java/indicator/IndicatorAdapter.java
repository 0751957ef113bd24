package indicator;

import com.shizhefei.view.indicator.Indicator;

/**
 * The views of a tab strip (or page indicator); refresh redraws them after the data changed.
 */
public abstract class IndicatorAdapter extends Indicator.IndicatorAdapter {

    /**
     * Both refresh methods do the same thing: they notify the strip that the data changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshIndicator() {
        notifyDataSetChanged();
    }
}

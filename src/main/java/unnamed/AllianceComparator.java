package unnamed;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.Comparator;

/**
 * Orders a placement's ad sources by price, highest first (kinds 5 and 6).
 */
public final class AllianceComparator implements Comparator<Object> {
    public final int kind;

    public AllianceComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // The arguments are swapped so higher prices sort first. With the swap, a NaN price sorts
        // before every other price.
        return Float.compare(((AllianceItem) b).getPrice(), ((AllianceItem) a).getPrice());
    }
}

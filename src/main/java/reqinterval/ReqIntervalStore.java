package reqinterval;

import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem;

import java.util.ArrayList;

/**
 * The minimum time between two ad requests, one entry per source and placement; the ad config
 * adds an entry for each new source and placement it brings.
 */
public final class ReqIntervalStore {
    /**
     * The reference is final but the contents are not: entries are added in place.
     */
    public final ArrayList<ReqIntervalItem> intervalItems = new ArrayList<>();
}

package ad.mediation;

import android.content.Context;

import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 广告缓存池
 */
public final  class AllianceAdCache extends AdRequestBuilder {

    /** The cached ads (the same list as ads). */
    public final ArrayList items;

    public AllianceAdCache(Context context, String placement, int capacity, int level) {
        super(context, placement, capacity, level);
        this.items = ads;
    }

    /** Drops stale ads (see evictExpired). */
    public final void refresh() {
        evictExpired();
    }

    /** Loads the cache up to its size again (see fillPool). */
    public final void reload() {
        fillPool();
    }



    /**
     * hook 方法
     */
    @Override
    public final AdRequest2 createAd(Context context, String placement) {
        AllianceAd ad = new AllianceAd();
        ad.context = context;
        ad.id = UUID.randomUUID().toString();
        return ad;
    }
}

package ad.mediation;

import android.content.Context;

import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;

import java.util.UUID;

/**
 * 广告缓存池
 */
public final  class AllianceAdCache extends AdRequestBuilder {

    public AllianceAdCache(Context context, String placement, int capacity, int level) {
        super(context, placement, capacity, level);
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

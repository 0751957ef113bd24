package ad.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.net.bean.News;
import app.config.AppSettings;
import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * @see AllianceAd
 */
public final class AllianceAdPool extends AdSdkBase {

    public boolean hasPending;

    public LinkedList<String> impTrackerUrls = new LinkedList<>();

    /** The caches by placement: the same map as the base's pools. */
    public HashMap builders;
    /** The same map as builders, as the service check reads it. */
    public HashMap caches;
    /** Set when fetchAd found no usable ad left; a refill is then due (see needsRefill). */
    public boolean exhausted;
    /** Keys whose answer is awaited; when one comes in, the empty caches are reloaded. */
    public final LinkedList<String> pendingKeys = new LinkedList<>();

    public AllianceAdPool(Context context, String placement, boolean uncache, int capacity) {
            super(context, placement, uncache, capacity);
        this.builders = pools;
        this.caches = this.builders;
    }

    /** The same as fetchAd. */
    public final AllianceAd getAd(String placement) {
        return fetchAd(placement);
    }

    @Override
    public final AdRequestBuilder createPool(Context context, String shopType, int capacity, int low) {
        return new AllianceAdCache(context, shopType, capacity, low);
    }

    /**
     * Refill is needed when a pending fill exists and every per-placement cache is empty, or when
     * fetchAd marked the pool exhausted.
     */
    public final boolean needsRefill() {
        boolean everLeft = true;
        for (Map.Entry entry : (Set<Map.Entry>) builders.entrySet()) {
            if (!((AllianceAdCache) entry.getValue()).ads.isEmpty()) {
                everLeft = false;
            }
        }
        return (hasPending && everLeft) || exhausted;
    }

    @Override
    public final void refillAll() {
        // Without an app key, fill does nothing and hasPending keeps its value.
        if (TextUtils.isEmpty(AppSettings.getAppKey()))
            return;
        hasPending = false;
        exhausted = false;
        super.refillAll();
    }

    @Override
    public final void cleanup() {
        // invalid appKey
        if (TextUtils.isEmpty(AppSettings.getAppKey()))
            return;
        for (Map.Entry entry : (Set<Map.Entry>) builders.entrySet()) {
            ((AllianceAdCache) entry.getValue()).refresh();
        }
        refillAll();
    }

    public final AllianceAd fetchAd(String placement) {
        if (builders.containsKey(placement)) {
            AdRequestBuilder cache = (AllianceAdCache) builders.get(placement);
            // the pool counts as exhausted when no loaded ad without a native wrapper is left
            boolean available = false;
            Iterator iterator = cache.ads.iterator();
            while (iterator.hasNext()) {
                AllianceAd candidate = (AllianceAd) iterator.next();
                if (candidate.isAdLoaded() && candidate.nativeAd == null) {
                    available = true;
                    break;
                }
            }
            if (!available) {
                exhausted = true;
            }
        }
        AllianceAd ad = (AllianceAd) pollLoadedAd(placement);
        if (ad != null) {
            News news = ad.news;
            if (news != null) {
                AdvertData advert = news.getAdvert();
                if (advert != null) {
                    AdvertData.AdImpTracker[] imptrackers = advert.getImptrackers();
                    if (imptrackers != null) {
                        for (AdvertData.AdImpTracker tracker : imptrackers) {
                            String[] urls = tracker.getUrls();
                            if (urls != null) {
                                // collect the tracker urls of this ad
                                impTrackerUrls.addAll(Arrays.asList(urls));
                            }
                        }
                        // keep only the 10 most recent tracker urls
                        while (impTrackerUrls.size() > 10) {
                            impTrackerUrls.remove(0);
                        }
                    }
                }
            }
        }
        return ad;
    }
}

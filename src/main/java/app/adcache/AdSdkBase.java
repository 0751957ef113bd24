package app.adcache;

import android.content.Context;
import android.text.TextUtils;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.calvedor.app.PlaceholderHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.dispatch4.CallbackDispatcher;

/**
 * Keeps one ad pool per placement name, created on demand. Subclasses choose the pool type through
 * createPool.
 */
public abstract class AdSdkBase {

    public final Context appContext;
    public boolean autoRefill;
    public int capacity;
    public PlaceholderHolder config;
    public int expirySeconds;
    public FrequencyControl frequencyControl;
    public final CallbackDispatcher listener;
    public final HashMap pools;

    /**
     * autoRefill and expirySeconds are set before ensurePool, because the first pool copies the
     * expiry and is filled only when autoRefill is true.
     */
    public AdSdkBase(Context context, String str, boolean z, int i) {
        this.pools = new HashMap();
        this.autoRefill = true;
        this.listener = new CallbackDispatcher(this, 15);
        this.appContext = context.getApplicationContext();
        this.capacity = i;
        this.expirySeconds = 3600;
        this.autoRefill = z;
        ensurePool(str);
    }

    /**
     * Evicts stale ads in every pool, then drops pools left empty when auto refill is off (with it
     * on, every pool is filled again). A later pollLoadedAd for a dropped pool's
     * placement only recreates the pool and returns null.
     */
    public void cleanup() {
        for (Map.Entry entry : (Set<Map.Entry>) this.pools.entrySet()) {
            ((AdRequestBuilder) entry.getValue()).evictExpired();
        }
        // Removal goes through the key iterator so the map is not changed underneath the loop.
        Iterator it = this.pools.keySet().iterator();
        while (it.hasNext()) {
            if (((AdRequestBuilder) this.pools.get((String) it.next())).ads.isEmpty() && !this.autoRefill) {
                it.remove();
            }
        }
        if (this.autoRefill) {
            refillAll();
        }
    }

    /** The same as {@link #isAutoRefill}. */
    public boolean isAutoLoad() {
        return this.autoRefill;
    }

    /**
     * Called when the network is back and the ad config is due: stale ads are evicted and, with
     * auto refill on, every pool is filled again (see cleanup).
     */
    public void init() {
        cleanup();
    }

    /** The placement of the list ads: its pool is created (and filled with auto refill on). */
    public void setListPlacementId(String placementId) {
        ensurePool(placementId);
    }

    /** The same as {@link #pollLoadedAd}: takes a loaded ad of the placement, or null. */
    public AdRequest2 getRequest(String placement) {
        return pollLoadedAd(placement);
    }

    /**
     * The ad that the placement handed out is used up: stale ads of the placement's pool are
     * evicted and, with auto refill on, the pool is filled again.
     */
    public void invalidate(String placement) {
        AdRequestBuilder pool = (AdRequestBuilder) this.pools.get(placement);
        if (pool == null) {
            return;
        }
        pool.evictExpired();
        if (this.autoRefill) {
            pool.fillPool();
        }
    }

    public abstract AdRequestBuilder createPool(Context appContext, String placement, int capacity, int expirySeconds);

    public boolean isAutoRefill() {
        return this.autoRefill;
    }

    public void refillAll() {
        for (Map.Entry entry : (Set<Map.Entry>) this.pools.entrySet()) {
            ((AdRequestBuilder) entry.getValue()).fillPool();
        }
    }

    /**
     * Evicts stale ads, then takes the first loaded ad from index 0 and removes it from the pool.
     * Returns null when none is loaded. An unknown placement only gets its pool created, and the
     * call returns null.
     */
    public AdRequest2 pollLoadedAd(String str) {
        if (this.pools.containsKey(str)) {
            AdRequestBuilder adRequestBuilder = (AdRequestBuilder) this.pools.get(str);
            ArrayList arrayList = adRequestBuilder.ads;
            arrayList.size();
            adRequestBuilder.evictExpired();
            arrayList.size();
            int i2 = 0;
            while (true) {
                if (i2 >= arrayList.size()) {
                    i2 = -1;
                    break;
                }
                if (((AdRequest2) arrayList.get(i2)).isAdLoaded()) {
                    break;
                }
                i2++;
            }
            AdRequest2 adRequest2 = null;
            if (i2 >= 0) {
                AdRequest2 adRequest22 = (AdRequest2) arrayList.get(i2);
                adRequestBuilder.removeAd(adRequest22);
                adRequest2 = adRequest22;
            }
            if (adRequest2 != null) {
                adRequest2.getId();
            }
            // Refilling right after taking an ad keeps the pool near its size.
            if (this.autoRefill) {
                adRequestBuilder.fillPool();
            }
            return adRequest2;
        }
        ensurePool(str);
        return null;
    }

    /**
     * Empty names and existing pools are ignored. frequencyControl and listener are set on the new
     * pool before its first fill.
     */
    public final void ensurePool(String str) {
        if (TextUtils.isEmpty(str) || this.pools.containsKey(str)) {
            return;
        }
        Context context = this.appContext;
        int i = this.capacity;
        int i2 = this.expirySeconds;
        AdRequestBuilder adRequestBuilderCreatePool = createPool(context, str, i, i2);
        FrequencyControl frequencyControl = this.frequencyControl;
        adRequestBuilderCreatePool.frequencyControl = frequencyControl;
        adRequestBuilderCreatePool.listener = this.listener;
        this.pools.put(str, adRequestBuilderCreatePool);
        if (this.autoRefill) {
            ((AdRequestBuilder) adRequestBuilderCreatePool).fillPool();
        }
    }
}

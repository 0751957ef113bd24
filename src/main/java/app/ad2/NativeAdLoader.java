/*
 * Creates ads for a pool by asking AdClickTracker for one with this loader's placement id and the
 * given source name, then wrapping the result in SdkAdWrapper.
 */
package app.ad2;

import android.content.Context;

import app.adcache.AdClickTracker;
import app.adcache.AdRequest2;
import app.adcache.AdRequestBuilder;

public final class NativeAdLoader extends AdRequestBuilder {
    public String placementId;
    public NativeAdLoader(Context context, String poolKey, int size, int poolType) {
        super(context, poolKey, size, poolType);
    }

    @Override
    public final AdRequest2 createAd(Context context, String sourceName) {
        // placementId is read on each call, not at construction.
        AdRequest2 delegate = AdClickTracker.createAd(context, placementId, sourceName, "");
        SdkAdWrapper wrapper = new SdkAdWrapper();
        wrapper.delegate = delegate;
        return wrapper;
    }
}

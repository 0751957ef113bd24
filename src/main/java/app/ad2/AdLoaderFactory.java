/*
 * Builds native ad loaders for the pool base class, each given this factory's placement id.
 */
package app.ad2;

import android.content.Context;

import app.adcache.AdRequestBuilder;
import app.adcache.AdSdkBase;

public final class AdLoaderFactory extends AdSdkBase {
    public String placementId;
    public AdLoaderFactory(Context context, String poolKey, boolean autoRefill, int size) {
        super(context, poolKey, autoRefill, size);
    }

    @Override
    public final AdRequestBuilder createPool(Context context, String poolKey, int size, int poolType) {
        NativeAdLoader loader = new NativeAdLoader(context, poolKey, size, poolType);
        // Copied at creation, so changing placementId afterwards does not reach loaders already
        // built.
        loader.placementId = this.placementId;
        return loader;
    }
}

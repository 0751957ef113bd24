package ad.cache;

import app.adcache.AdAssetListener;

/**
 * Callback from SourceAdLoader to ConcurrentLoader.
 */
public interface ConcurrentLoaderCallback extends AdAssetListener {
}

package ad.cache;

import adsdk.AdAssetListener;

/**
 * Callback from SourceAdLoader to ConcurrentLoader.
 */
public interface ConcurrentLoaderCallback extends AdAssetListener {
}

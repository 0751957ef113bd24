package ad.cache;

import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;

/**
 * Callback from SourceAdLoader to ConcurrentLoader.
 */
public interface ConcurrentLoaderCallback extends AdAssetListener {
    /** A source's ad was chosen as the one to show; it counts as its impression. */
    default void onAdShown(AdRequest2 ad) {
        onAdImpression(ad);
    }

    /** A loader keeps no state for a closed source ad. */
    @Override
    default void onAdClosed(AdRequest2 ad) {
    }

    /** A loader keeps no state for a discarded source ad. */
    @Override
    default void onAdDiscarded(AdRequest2 ad) {
    }
}

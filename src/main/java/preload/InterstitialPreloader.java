package preload;

import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;

import ads.loader.AdEventListener;
import functional.ValueConsumer;

/**
 * Preloads the interstitial of a placement: loadListener hears the load, and finish hands the
 * ad cache (null when nothing loaded) to the consumer once.
 */
public final class InterstitialPreloader {
    public final String placementId;
    public AdEventListener loadListener;
    public final ValueConsumer consumer;
    public boolean finished;

    public InterstitialPreloader(String placementId, ValueConsumer consumer) {
        this.placementId = placementId;
        this.consumer = consumer;
    }

    public void finish(AdSdkCache cache) {
        // finish runs once: any result after the first is dropped.
        if (finished) {
            return;
        }
        finished = true;
        // A null consumer still marks the preloader finished.
        if (consumer != null) {
            consumer.accept(cache);
        }
    }
}

package ad.plugin;

/**
 * A loader's placement as the rewarded-video manager sees it: the ad it holds at the time of the
 * lookup, whether that ad is used up, and a way to load a new one.
 */
public final class AdPlacement {
    public final AdPlacementLoader loader;
    public final MediationAd ad;

    public AdPlacement(AdPlacementLoader loader) {
        this.loader = loader;
        // The ad is read once here. A later load on the loader does not change it, so make a new
        // AdPlacement to see the new ad.
        this.ad = loader.currentAd;
    }

    /** The ad can't be shown any more (invalidated) or there is none. */
    public boolean isExpired() {
        return ad == null || ad.isAdInvalidated();
    }

    /** Loads a new ad for the placement (see AdPlacementLoader.requestAd). */
    public void load() {
        loader.requestAd();
    }
}

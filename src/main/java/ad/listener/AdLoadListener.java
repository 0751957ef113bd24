package ad.listener;

/**
 * What the ad config hands each new placement loader to hear about its loads (AdConfigManager's
 * loadListener); the loaders keep it in AdPlacementLoader.loadListener.
 */
public interface AdLoadListener {
}

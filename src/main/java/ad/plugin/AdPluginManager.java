package ad.plugin;

import adconfig.AdConfigManager;

/**
 * The one manager of the ad plugins. Callers fetch it before they use the ad registry, so that the
 * registry exists; the registry itself is AdConfigManager.
 */
public final class AdPluginManager {
    private static AdPluginManager instance;

    public final AdConfigManager registry;

    private AdPluginManager() {
        // Fetching the registry here creates it if needed, so getInstance leaves the registry in
        // place.
        registry = AdConfigManager.getInstance();
    }

    /**
     * Synchronized, so threads racing on the first call share one manager.
     */
    public static synchronized AdPluginManager getInstance() {
        if (instance == null) {
            instance = new AdPluginManager();
        }
        return instance;
    }
}

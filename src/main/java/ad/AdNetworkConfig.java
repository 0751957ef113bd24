package ad;

/**
 * The app's ids of one ad network: its name, app id and app key.
 */
public final class AdNetworkConfig {
    public final String name;
    public final String appId;
    public final String appKey;

    /**
     * All fields are final, so changed ids need a new config.
     */
    public AdNetworkConfig(String name, String appId, String appKey) {
        this.name = name;
        this.appId = appId;
        this.appKey = appKey;
    }
}

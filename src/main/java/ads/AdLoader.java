package ads;

import adhost.AdHost;

/**
 * A loader of native ads; its host keeps the ads it made, by placement key, so that a later
 * request for the key can load the ad again.
 */
public class AdLoader {
    /**
     * Null until assigned; the ads are kept in the host, not here.
     */
    public AdHost adHost;
}

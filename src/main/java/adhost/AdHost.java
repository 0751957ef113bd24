package adhost;

import java.util.HashMap;

/**
 * The host of a loader's native ads: the ads it keeps, by placement key, so that a later request
 * for the key can load the ad again.
 */
public final class AdHost {
    public final HashMap<Object, Object> adListeners = new HashMap<>();

    public void putAd(String key, Object ad) {
        // A new ad under the same key replaces the old one.
        adListeners.put(key, ad);
    }

    public Object getAd(String key) {
        // Gives null when nothing is kept for the key.
        return adListeners.get(key);
    }
}

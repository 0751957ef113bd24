package encoding;

import java.security.MessageDigest;

/**
 * Adds an option's key bytes and value to a cache-key digest.
 */
public interface KeyDigestUpdater {
    /**
     * Equal values must add equal bytes, or equal options give different cache keys.
     */
    void updateKey(byte[] keyBytes, Object value, MessageDigest messageDigest);
}

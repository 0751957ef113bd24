package imageload;

import java.security.MessageDigest;

/**
 * Adds an option's value to the digest of a cache key, after the option's key bytes.
 */
public interface CacheKeyUpdater {
    /**
     * Equal data must feed equal bytes here, or equal options end up with different cache keys.
     */
    void updateDigest(byte[] keyBytes, Object data, MessageDigest messageDigest);
}

package app.providers;

import java.security.MessageDigest;

/**
 * Three operations callers use without knowing the types of the values or keys.
 */
public interface Provider {

    /** The rank of the value. */
    int rankOf(Object value);

    /** A new, empty map. */
    Object createMap();

    /** Adds the key's bytes to the digest. */
    void updateDigest(byte[] message, Object key, MessageDigest messageDigest);
}

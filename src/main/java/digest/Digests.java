package digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import hash.Digester;

/**
 * The digesters in use: DEFAULT gives the lowercase hex MD5 of the text's UTF-8 bytes.
 */
public final class Digests {
    public static final Digester DEFAULT = text -> {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // %02x keeps the leading zero, so each byte gives two digits and the MD5 gives 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    };

    private Digests() {
    }
}

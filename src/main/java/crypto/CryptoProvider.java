/*
 * At class load, creates one shared set of JCA primitives: a SecureRandom, a PBKDF2-HMAC-SHA1 key
 * factory, an AES/CBC/PKCS5Padding cipher and an HMAC-SHA256 Mac. It stores them with a fresh
 * Object in the public ciphers holder and sets initialized to false.
 */
package crypto;

import com.google.firebase.messaging.FiveSlotHolder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

public abstract class CryptoProvider {
    public static volatile boolean initialized;
    public static final FiveSlotHolder ciphers;

    static {
        FiveSlotHolder primitives = new FiveSlotHolder();
        primitives.Ϳ = new Object();
        try {
            primitives.Ԩ = new SecureRandom();
            primitives.ԩ = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            primitives.Ԫ = Cipher.getInstance("AES/CBC/PKCS5Padding");
            primitives.ԫ = Mac.getInstance("HmacSHA256");
            ciphers = primitives;
            initialized = false;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Keeps deferred deep-link events in the private preferences file "singleprocess_preferences.xml",
 * with one entry per event source, keyed by the source's paramValue. Each saved event is turned
 * into JSON with Gson, AES/CBC encrypted with a key from Encrypt.getConfigKey, and Base64-encoded
 * before it is stored. A separate counter tracks how many distinct sources have stored an event,
 * and a per-source boolean marks whether it was reported. Instances come from the lazily built
 * singleton in getInstance.
 */
package deeplink;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.xb.jni.Encrypt;
import com.calvedor.app.NewsApplication;
import com.xb.usermanager.bean.reportevent.DeepLinkEvent;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.account.UserApi;

public final class DeepLinkReporter {
    public static DeepLinkReporter instance;

    public NewsApplication application;

    /** The application context the stored deferred events are read from. */
    public Context context;

    /**
     * Builds the instance on the first call, taking the application from UserApi; context and
     * application end up as the same object, and later calls return that same instance.
     */
    public static DeepLinkReporter getInstance() {
        if (instance == null) {
            DeepLinkReporter reporter = new DeepLinkReporter();
            reporter.application = UserApi.getInstance().getApplication();
            reporter.context = reporter.application;
            instance = reporter;
        }
        return instance;
    }

    /**
     * Static and reads the application straight from UserApi, so it does not need getInstance;
     * each source gets its own flag key, and apply updates memory at once and writes to disk
     * asynchronously.
     */
    public static void setDeferredReported(DeepLinkEvent event, boolean value) {
        String key = "key.defer_deeplink_reported" + event.getSource().paramValue;
        UserApi.getInstance().getApplication().getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public Integer getDeferredCount() {
        return application.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).getInt("key.defer_deeplink_count", 0);
    }

    public void saveDeferredEvent(DeepLinkEvent event) {
        String key = "key.defer_deeplink_event" + event.getSource().paramValue;
        // The counter grows only when this source has no stored entry yet. For example, saving
        // source A gives 0→1, saving A again keeps 1 and just overwrites, and saving source B
        // gives 2.
        if (!application.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).contains(key)) {
            int count = getDeferredCount() + 1;
            application.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).edit().putInt("key.defer_deeplink_count", count).apply();
        }
        String jsonString = (new Gson()).toJson(event);
        String content = null;
        if (jsonString != null) {
            try {
                // The same key bytes serve as AES key and IV. CBC needs a 16-byte IV, so a key of
                // another length throws InvalidAlgorithmParameterException, which is caught below
                // and leaves content null.
                byte[] key_aes = Encrypt.getConfigKey(UserApi.getInstance().getApplication());
                SecretKeySpec keySpec = new SecretKeySpec(key_aes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec(key_aes);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
                byte[] confd = cipher.doFinal(jsonString.getBytes());
                if (confd != null) {
                    // NO_WRAP keeps the Base64 text on one line with no newline characters.
                    content = Base64.encodeToString(confd, Base64.NO_WRAP);
                }
            } catch (UnsatisfiedLinkError ex) {

            } catch (NoClassDefFoundError ex) {

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (NoSuchPaddingException ex) {
                ex.printStackTrace();
            } catch (InvalidKeyException ex) {
                ex.printStackTrace();
            } catch (BadPaddingException ex) {
                ex.printStackTrace();
            } catch (IllegalBlockSizeException ex) {
                ex.printStackTrace();
            } catch (InvalidAlgorithmParameterException ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        // If the native key lookup threw a linkage error or any cipher step failed, content is
        // still null, and putString with null removes the key instead of storing an empty value.
        application.getSharedPreferences("singleprocess_preferences.xml", Context.MODE_PRIVATE).edit().putString(key, content).apply();
    }
}

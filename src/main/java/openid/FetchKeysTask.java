package openid;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import kotlin.jvm.internal.Ref;

/**
 * Fetches the OpenID key set from url and stores the key of keyId in publicKey (null when the
 * set lacks it or the fetch fails), then signals condition under lock.
 */
public final class FetchKeysTask implements Runnable {
    private final URL url;
    private final Ref.ObjectRef<Object> publicKey;
    private final String keyId;
    private final ReentrantLock lock;
    private final Condition condition;

    public FetchKeysTask(URL url, Ref.ObjectRef<Object> publicKey, String keyId, ReentrantLock lock, Condition condition) {
        this.url = url;
        this.publicKey = publicKey;
        this.keyId = keyId;
        this.lock = lock;
        this.condition = condition;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so lines are joined directly; JSON doesn't
                    // depend on them.
                    body.append(line);
                }
            }
            JSONObject keys = new JSONObject(body.toString());
            // A set without keyId gives null, just as a failed fetch does.
            publicKey.element = keys.has(keyId) ? keys.getString(keyId) : null;
        } catch (Exception e) {
            // Any failure ends here with null: a bad connection, an error status (getInputStream
            // throws for those) or text that is not a JSON object.
            publicKey.element = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // The signal is sent in finally, so a waiting thread is woken on failure too.
            // publicKey is set before the lock is taken, so a thread that holds it after await
            // sees the value.
            lock.lock();
            try {
                condition.signal();
            } finally {
                lock.unlock();
            }
        }
    }
}

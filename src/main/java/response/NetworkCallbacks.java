package response;

import android.webkit.CookieManager;

import com.google.gson.JsonElement;

import api.ActivityResultCallback;
import app.image.GsonHolder;
import com.xb.usermanager.bean.EmptyResult;

/**
 * Parser of an API answer (descends the JSON along the key path and maps what it finds onto the
 * data class), the callback type of such a request, and the flush of the web cookie store that the
 * network layer shares with web views.
 */
public class NetworkCallbacks implements ActivityResultCallback {
    /**
     * Shared parser with an empty key path, mapping the whole answer onto EmptyResult.
     */
    public static final NetworkCallbacks instance = new NetworkCallbacks(EmptyResult.class);

    public final Class dataClass;
    public final String[] keyPath;

    public NetworkCallbacks(Class dataClass, String... keyPath) {
        this.dataClass = dataClass;
        this.keyPath = keyPath;
    }

    @Override
    public Object parseResult(JsonElement response) {
        // A new GsonHolder per answer; this object keeps no parse state.
        return new GsonHolder(dataClass, keyPath).parseResult(response);
    }

    /**
     * The callback of an API request under the name some callers use: the answer arrives through
     * onSuccess, which reaches onResult (see {@link api.ApiCallback}); a failure through onFailure.
     */
    public interface ResponseCallback<T> extends api.ApiCallback<T> {
    }

    /** Writes the cookies that web pages set to storage. */
    public static void flushCookies() {
        // All exceptions are caught because CookieManager.getInstance can throw when the system
        // WebView is missing or being updated.
        try {
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            // A failed flush is only logged; the cookies are not written to storage then.
            e.printStackTrace();
        }
    }
}

package netutil;

import android.content.Context;
import android.webkit.CookieManager;

import network.NetworkUtil;

/**
 * The connection-state helpers (see {@link NetworkUtil}) and the web cookie store that page
 * fetches share with the app's web views.
 */
public final class NetUtils extends NetworkUtil {
    private NetUtils() {
    }

    // Declared here too, as Kotlin reaches static members only on their own class.
    public static int getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /** The web views' cookie store, or null where there is none. */
    public static CookieManager getCookieStore(Context context) {
        // CookieManager.getInstance can throw when the device has no usable WebView; that becomes
        // null here.
        try {
            return CookieManager.getInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Makes the cookies that web pages set for url available to a fetch of it: with flush, the
     * store is written out first.
     */
    public static void syncCookies(CookieManager store, String url, boolean flush) {
        // A null store or url does nothing; flush writes the in-memory cookies to persistent
        // storage.
        if (store == null || url == null) {
            return;
        }
        if (flush) {
            store.flush();
        }
    }
}

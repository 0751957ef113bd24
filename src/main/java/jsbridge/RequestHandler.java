package jsbridge;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Takes a bridge message a page's script sent ({"method", "params", "callback"}) and runs the
 * app method the page named.
 */
public interface RequestHandler {
    /**
     * messageJson is the raw text of the page's message.
     */
    void dispatchBridgeCall(Activity activity, WebView webView, String url, String messageJson);
}

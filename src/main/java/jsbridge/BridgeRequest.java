package jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import shareexec.ShareExecutor;

/**
 * One bridge call of a page, as read from its message: the screen and web view it came from, the
 * page url, the method name and parameters, and the executor that answers the page's callback.
 */
public final class BridgeRequest {
    /**
     * All fields start null and are set after construction.
     */
    public Activity activity;
    public WebView view;
    public String url;
    public String method;
    public JsonObject params;
    public ShareExecutor executor;
}

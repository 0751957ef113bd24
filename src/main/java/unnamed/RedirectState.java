package unnamed;

import android.content.Context;
import android.webkit.WebView;

import callbacks.OfferwallListener;

/**
 * The offer wall page's script bridge ("JsCommunicator"): the page's context and web view, and the
 * offer wall listener that is told when a flow it starts is over.
 */
public final class RedirectState {
    /**
     * Public fields, unset until filled in; nothing here checks them for null.
     */
    public Context context;
    public WebView webView;
    public OfferwallListener listener;
}

package app.core;

import android.webkit.WebView;

import app.offerwall.web.OfferWallJsBridge;

/**
 * Work a web page asked for, run on the main thread: kind 2 runs a "javascript:" line in the
 * given web view; kind 4 hands a JS-bridge request of the offer wall page to the page's bridge
 * dispatcher.
 */
public final class JavascriptRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final String payload;

    public JavascriptRunnable(int kind, Object target, String payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // For kind 4 target must be an OfferWallJsBridge, or the cast throws.
                OfferWallJsBridge bridge = (OfferWallJsBridge) target;
                // Without a bridge the request is dropped.
                if (bridge.bridge != null) {
                    // Passes the page's url at the time the request runs, not when it was made.
                    bridge.bridge.dispatchBridgeCall(bridge.activity, bridge.webView, bridge.webView.getUrl(), payload);
                }
                return;
            }
            default: {
                // Kind 2 and every other kind treat target as a WebView; a null view or payload
                // does nothing.
                WebView webView = (WebView) target;
                if (webView != null && payload != null) {
                    webView.loadUrl(payload);
                }
            }
        }
    }
}

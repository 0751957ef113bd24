/*
 * Handles a share result for one of two web bridges, picked by mode. It keeps the destination and
 * content in the inherited fields. It then asks the current activity, if it is a ScreenResultHost,
 * to route request code i back to the owning web view. Mode 0 reaches a TopNewsWebView through a
 * JsAdBridge; any other mode reaches an ArticleWebView through a ShareJsHandler.
 */
package app.webview;

import android.app.Activity;

import app.advert.stat.ShareDestination;
import com.xb.topnews.share.ShareContent;
import com.calvedor.views.ScreenResultHost;


import sharebase.FacebookShareCallbackManager;

public final class ShareResultCallback extends FacebookShareCallbackManager {
    // 0: owner is a JsAdBridge, otherwise a ShareJsHandler
    public final int mode;
    public final WebBridgeApi owner;

    public ShareResultCallback(WebBridgeApi webBridgeApi, int i) {
        super(6);
        this.mode = i;
        this.owner = webBridgeApi;
    }

    @Override // sharecallback.FacebookShareCallbackManager
    public final void onShareResult(int i, ShareDestination shareDestination, ShareContent shareContent) {
        WebBridgeApi webBridgeApi = this.owner;
        switch (this.mode) {
            case 0:
                String str = TopNewsWebView.TAG;
                // Destination and content are stored before the activity lookup. They are kept
                // even when no activity can take the request code.
                this.destination = shareDestination;
                this.shareContent = shareContent;
                TopNewsWebView topNewsWebView = ((JsAdBridge) webBridgeApi).host;
                // Unlike AdEventForwarder, this does not null-check mActivityReference itself. In
                // mode 0 it must be set before a share result arrives, or this throws.
                Activity activity2 = (Activity) topNewsWebView.mActivityReference.get();
                // If the activity is gone or is not a ScreenResultHost, request code i is never
                // registered and the result goes nowhere.
                if (activity2 != null && (activity2 instanceof ScreenResultHost)) {
                    ((ScreenResultHost) activity2).setRequestCodeCallback(i, topNewsWebView);
                    return;
                }
                return;
            default:
                boolean debug = ArticleWebView.sDebug;
                this.destination = shareDestination;
                this.shareContent = shareContent;
                ArticleWebView articleWebView = ((ShareJsHandler) webBridgeApi).host;
                // activityRef is likewise read without a null check, so ArticleWebView must set it
                // before a share result arrives.
                Activity activity = (Activity) articleWebView.activityRef.get();
                if (activity != null && (activity instanceof ScreenResultHost)) {
                    ((ScreenResultHost) activity).setRequestCodeCallback(i, articleWebView);
                    return;
                }
                return;
        }
    }
}

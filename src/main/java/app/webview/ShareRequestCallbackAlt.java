/*
 * On each share request, keeps the destination and content in the inherited fields. If the web
 * view's activity is still reachable and implements ScreenResultHost, it then binds the request
 * code to the owning TopNewsWebView through setRequestCodeCallback; otherwise it returns after
 * storing them.
 */
package app.webview;

import android.app.Activity;

import app.advert.stat.ShareDestination;
import sharebase.FacebookShareCallbackManager;
import com.xb.topnews.share.ShareContent;
import com.calvedor.views.ScreenResultHost;

/**
 * 分享请求回调
 */
public final class ShareRequestCallbackAlt extends FacebookShareCallbackManager {
    public final TopNewsWebView owner;

    public ShareRequestCallbackAlt(TopNewsWebView webView) {
        super(6);
        owner = webView;
    }

    @Override
    public void onShareRequested(int requestCode, ShareDestination destination, ShareContent shareContent) {
        this.destination = destination;
        this.shareContent = shareContent;
        TopNewsWebView webView = this.owner;
        Activity act = (Activity)webView.mActivityReference.get();
        if ((act == null) || (!(act instanceof ScreenResultHost)))
            return;
        ((ScreenResultHost)act).setRequestCodeCallback(requestCode, webView);
    }
}

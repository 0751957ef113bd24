/*
 * Stores the destination and content of each share request, then registers the owning
 * TopNewsWebView with its activity as the callback for that request code. Registration is skipped
 * when the activity reference yields null or the activity is not a ScreenResultHost.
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
public final class ShareRequestCallback extends FacebookShareCallbackManager {
    public final TopNewsWebView owner;
    
    public ShareRequestCallback(TopNewsWebView webView) {
        super(6);
        owner = webView;
    }
    
    @Override
    public void onShareRequested(int requestCode, ShareDestination destination, ShareContent shareContent) {
        this.destination = destination;
        this.shareContent = shareContent;
        TopNewsWebView webView = owner;
        Activity act = (Activity) webView.mActivityReference.get();
        if (act != null && act instanceof ScreenResultHost) {
            /** 注册分享请求回调 */
            ((ScreenResultHost) act).setRequestCodeCallback(requestCode, webView);
        }
    }
}

package app.webview;

import com.google.gson.JsonObject;
import com.xb.topnews.ad.baseplugin.bean.AdInfo;

import jsbridge.ClickEvent;

/**
 * Tells the page that asked for an interstitial that it went well ({@link #kind} 1: it is
 * progressing, 0: it gave its reward), on the UI thread: success true.
 */
public final class AdSuccessRunnable implements Runnable {
    public final AdEventForwarder forwarder;
    public final AdInfo adInfo;
    public final int kind;

    public AdSuccessRunnable(AdEventForwarder forwarder, AdInfo adInfo, int kind) {
        this.forwarder = forwarder;
        this.adInfo = adInfo;
        this.kind = kind;
    }

    @Override
    public void run() {
        // forwarder.target must be a TopNewsWebView.
        TopNewsWebView webView = (TopNewsWebView) forwarder.target;
        // Null once any result has been sent for this call; each call gets only one answer.
        if (webView.mInterstitialJsCall == null) {
            return;
        }
        JsonObject result = new JsonObject();
        if (adInfo != null) {
            result.addProperty("id", adInfo.getId());
            result.addProperty("ad_id", adInfo.getAdId());
        }
        result.addProperty("success", true);
        // Sent as a success event with only "success": true, plus the ids when adInfo is given.
        webView.mInterstitialJsCall.send(ClickEvent.success(result));
        webView.mInterstitialJsCall.release();
        webView.mInterstitialJsCall = null;
    }
}

package app.webview;

import com.google.gson.JsonObject;
import com.xb.topnews.ad.baseplugin.bean.AdInfo;

import jsbridge.ClickEvent;

/**
 * Tells the page that asked for an interstitial that it failed ({@link #kind} 1: showing it,
 * 0: loading it), on the UI thread: success false with the error code and message.
 */
public final class AdErrorRunnable implements Runnable {
    public final AdEventForwarder forwarder;
    public final AdInfo adInfo;
    public final int errorCode;
    public final String errorMessage;
    public final int kind;

    public AdErrorRunnable(AdEventForwarder forwarder, AdInfo adInfo, int errorCode, String errorMessage, int kind) {
        this.forwarder = forwarder;
        this.adInfo = adInfo;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.kind = kind;
    }

    @Override
    public void run() {
        // forwarder.target must be a TopNewsWebView.
        TopNewsWebView webView = (TopNewsWebView) forwarder.target;
        // A pending call is answered once: after sending it is released and cleared, so a later
        // error or success finds null and does nothing.
        if (webView.mInterstitialJsCall == null) {
            return;
        }
        JsonObject result = new JsonObject();
        // Without adInfo the id and ad_id keys are left out.
        if (adInfo != null) {
            result.addProperty("id", adInfo.getId());
            result.addProperty("ad_id", adInfo.getAdId());
        }
        result.addProperty("success", false);
        result.addProperty("error_code", errorCode);
        result.addProperty("error_msg", errorMessage);
        // The failure travels inside a success event; the page reads the outcome from "success":
        // false, with the code and message passed on unchanged.
        webView.mInterstitialJsCall.send(ClickEvent.success(result));
        webView.mInterstitialJsCall.release();
        webView.mInterstitialJsCall = null;
    }
}

/*
 * Runs a JavaScript bridge call for interstitial ads against the web view owned by the JsAdBridge.
 * Mode 0 loads an interstitial from the call's id, from, source and placement parameters; any
 * other mode tracks a click for its ad_id. Both paths first store the call's tracker in the view's
 * mInterstitialJsCall. They then call AdBroadcastHost with the view's mInterstitialAdListener.
 */
package app.webview;

import com.google.gson.JsonObject;

import ads.AdBroadcastHost;
import jsbridge.JsCallMessage;

public final class InterstitialJsTask implements Runnable {
    public final int mode;
    public final JsAdBridge host;
    public final JsCallMessage jsCall;

    public InterstitialJsTask(JsAdBridge jsAdBridge, JsCallMessage jsCallMessage, int i) {
        this.mode = i;
        this.host = jsAdBridge;
        this.jsCall = jsCallMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                JsAdBridge jsAdBridge = this.host;
                TopNewsWebView topNewsWebView = jsAdBridge.host;
                JsCallMessage jsCallMessage = this.jsCall;
                // The view holds one tracker at a time. A later interstitial call replaces the
                // tracker of any earlier one that is still pending.
                topNewsWebView.mInterstitialJsCall = jsCallMessage.tracker;
                JsonObject jsonObject = jsCallMessage.params;
                // All four keys must be present with primitive values. With Gson, a missing key
                // makes get return null and this line throws a NullPointerException before
                // anything is loaded.
                String asString = jsonObject.get("id").getAsString();
                String asString2 = jsonObject.get("from").getAsString();
                String asString3 = jsonObject.get("source").getAsString();
                String asString4 = jsonObject.get("placement").getAsString();
                AdBroadcastHost.getInstance().loadInterstitial(asString, asString2, asString3, asString4, jsAdBridge.host.mInterstitialAdListener);
                String str = TopNewsWebView.TAG;
                return;
            default:
                JsAdBridge jsAdBridge2 = this.host;
                JsCallMessage jsCallMessage2 = this.jsCall;
                TopNewsWebView topNewsWebView2 = jsAdBridge2.host;
                topNewsWebView2.mInterstitialJsCall = jsCallMessage2.tracker;
                // A missing ad_id throws the same way, after the tracker has already been
                // overwritten.
                AdBroadcastHost.getInstance().trackClick(jsCallMessage2.params.get("ad_id").getAsString(), topNewsWebView2.mInterstitialAdListener);
                String str2 = TopNewsWebView.TAG;
                return;
        }
    }
}

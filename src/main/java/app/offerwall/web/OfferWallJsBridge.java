/*
 * Exposes three methods to page JavaScript through @JavascriptInterface, acting on the host
 * activity: finishing it, running a bridge request, and passing a link and integer to
 * ScreenUtils.openLink.
 */
package app.offerwall.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.rx.subscribe.AdRegistry;

import app.util2.ScreenUtils;

import app.core.JavascriptRunnable;

public final class OfferWallJsBridge {

    public final Activity activity;
    public final OfferWallWebView webView;
    public final AdRegistry bridge;

    public OfferWallJsBridge(OfferWallWebView webView, Activity activity, AdRegistry bridge) {
        this.webView = webView;
        this.activity = activity;
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void closeWeb() {
        activity.finish();
    }

    @JavascriptInterface
    public void jsbridge(final String request) {
        // JavaScript interface calls arrive on a background thread, so the request is posted to
        // the activity's UI thread before running.
        JavascriptRunnable jsbrg = new JavascriptRunnable(4, this, request);
        activity.runOnUiThread(jsbrg);
    }

    @JavascriptInterface
    public void openUrlOutSide(String str, int i) {
        ScreenUtils.openLink(activity, str, str, i);
    }

}

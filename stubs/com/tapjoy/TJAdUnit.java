// Stand-in for the Tapjoy SDK: TJAdUnit, holding the ad unit's web view.
package com.tapjoy;

public class TJAdUnit {
    private TJWebView webView;
    public TJWebView getWebView() { return webView; }
    public void setWebView(TJWebView webView) { this.webView = webView; }

    /** Loads the placement's content (its HTTP response, HTML) into the ad unit's web view. */
    public void load(TJPlacementData data, boolean prerender, android.content.Context context) {
        if (webView == null || data == null || data.getHttpResponse() == null) return;
        webView.loadDataWithBaseURL(null, data.getHttpResponse(), "text/html", "utf-8", null);
    }
}

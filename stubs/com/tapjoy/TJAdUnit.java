// Stand-in for the Tapjoy SDK: TJAdUnit, holding the ad unit's web view.
package com.tapjoy;

public class TJAdUnit {
    private TJWebView webView;
    public TJWebView getWebView() { return webView; }
    public void setWebView(TJWebView webView) { this.webView = webView; }
}

/*
 * Pinned banner layout with an image view, a web view and its client, and a listener that click
 * handlers notify. close() releases the web client and then the web view before hiding the banner.
 * BannerLoginListener and UrlClickListener both read its listener.
 */
package app.widget;

import android.content.Context;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.webview.LinkInterceptWebViewClient;
import derson.com.multipletheme.colorUi.widget.ColorFrameLayout;

public final class PinBannerView extends ColorFrameLayout {

    public PinBannerListener listener;

    public SimpleDraweeView imageView;
    public WebView webView;
    public LinkInterceptWebViewClient webClient;

    public PinBannerView(Context context) {
        super(context);
    }

    public void setOnPinBannerListener(PinBannerListener listener) {
        this.listener = listener;
    }

    public final void close() {
        // The client's context reference and listener are cleared before the field is dropped. The
        // null checks let a second close() skip parts that are already released.
        if (webClient != null) {
            webClient.contextRef.clear();
            webClient.listener = null;
            webClient = null;
        }
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
        this.setVisibility(GONE);
    }
}

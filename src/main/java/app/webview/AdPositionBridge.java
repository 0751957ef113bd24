/*
 * Takes the page's report of where the native ad slot sits and converts its position and size to
 * device pixels using the screen density. It writes them into the detail activity and turns on its
 * ad impression and click reporting. Nothing happens when the host view has no ad impression
 * listener.
 */
package app.webview;

import android.webkit.JavascriptInterface;

import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.NewsDetailDataCallback;

/**
 * JS callback "sendAdPosition" handler — reports the native ad slot's on-screen position/size
 * to the detail activity and enables its ad reporting.
 */
public final class AdPositionBridge {

    public final ArticleWebView host;

    public AdPositionBridge(ArticleWebView host) {
        this.host = host;
    }

    @JavascriptInterface
    public void sendAdPosition(int x, int y, int width, int height) {
        boolean debug = ArticleWebView.sDebug;
        ArticleWebView widget = host;
        if (widget.adImpressionListener != null) {
            float density = widget.getResources().getDisplayMetrics().density;
            NativeAdHolder holder = widget.adImpressionListener;
            // Y is converted once and reused for both mNativeAdTop and mNativeAdY; at density 2.0,
            // y 150 gives 300.
            int pxY = (int) (y * density);
            NewsDetailActivity activity = ((NewsDetailDataCallback) holder).activity;
            activity.mNativeAdTop = pxY;
            activity.reportEnabled = true;
            activity.reportClickEnabled = true;
            activity.mNativeAdX = (int) (density * x);
            activity.mNativeAdY = pxY;
            activity.mNativeAdWidth = (int) (density * width);
            activity.mNativeAdHeight = (int) (density * height);
        }
    }
}

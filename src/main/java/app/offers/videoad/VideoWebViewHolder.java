/*
 * Immutable holder passing a single VideoWebView reference around.
 */
package app.offers.videoad;

public final class VideoWebViewHolder {
    public final VideoWebView webView;
    public VideoWebViewHolder(VideoWebView webView) {
        this.webView = webView;
    }
}

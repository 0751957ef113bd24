/*
 * Lets callers invoke a named JavaScript function with arguments or load a URL.
 */
package app.webview;

public interface WebViewBridge {
    void excuteJavascript(String function, Object... parameters);
    void loadUrl(String url);
}

/*
 * Holds a single option, linkNewWindow; Lombok generates the accessors.
 */
package app.webview;

@lombok.Data
public final class WebViewConfig {
    /** 在新窗口打开链接 */
    public boolean linkNewWindow;
}

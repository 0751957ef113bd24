/*
 * Exposes notifyVideoEnd to page scripts; JavaScript interface calls arrive off the UI thread, so
 * the method posts a DispatchTask with code 10 to the main looper.
 */
package app.webview;

import com.xb.xb_offerwall.webview.BaseWebView;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.dispatch3.DispatchTask;

public final class VideoEndJsInterface {
    public final BaseWebView webView;

    public VideoEndJsInterface(BaseWebView webView) {
        this.webView = webView;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void notifyVideoEnd() {
        new Handler(Looper.getMainLooper()).post(
                new DispatchTask(this, 10));
    }
}

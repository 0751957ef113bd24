/*
 * Exposes page-callable actions for the article webview: recording a paid article, relaying bridge
 * messages, opening or prefetching outside urls and showing toasts. Each method resolves the host
 * activity from its reference and does nothing when the activity is gone. Work that touches the UI
 * is posted with runOnUiThread. openUrlOutSide and preloadUrlOutSide call their helpers directly
 * on the calling thread.
 */
package app.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import app.browser.CustomTabsController;
import popup.DelayedAction;
import com.calvedor.app.AdEventHelper;

/**
 * JavascriptInterface bridge object for the article webview. Methods run on the JS-bridge
 * (background) thread; UI work is posted to the host activity.
 */
public final class WebJsBridge {

    public final ArticleWebView host;

    public WebJsBridge(ArticleWebView host) {
        this.host = host;
    }

    @JavascriptInterface
    public void articlePaid(final long contentId, String title, final int fee) {
        boolean debug = ArticleWebView.sDebug;
        Activity activity = host.activityRef != null ? host.activityRef.get() : null;
        if (activity != null) {
            // Content id, title and fee reach the task unchanged.
            activity.runOnUiThread(new MarkArticlePaidTask(this, contentId, title, fee));
        }
    }

    @JavascriptInterface
    public void jsbridge(final String msg) {
        Activity activity = host.activityRef != null ? host.activityRef.get() : null;
        if (activity == null) return;
        // The raw message string is passed on to the UI-thread task together with the activity.
        activity.runOnUiThread(new com.facebook.bolts.DeferredSteps(this, activity, msg, 9, false));
    }

    @JavascriptInterface
    public void openUrlOutSide(String str, int i) {
        Activity activity = host.activityRef != null ? host.activityRef.get() : null;
        if (activity != null) {
            // The same url is passed as both of the first two string arguments.
            AdEventHelper.openUrl(activity, str, str, i, null);
        }
    }

    @JavascriptInterface
    public void preloadUrlOutSide(String str) {
        Activity activity = host.activityRef != null ? host.activityRef.get() : null;
        // Only http and https urls are prefetched, and other schemes are ignored.
        if (activity != null && (URLUtil.isHttpUrl(str) || URLUtil.isHttpsUrl(str))) {
            CustomTabsController.getInstance(activity).prefetchUrl(activity, str);
        }
    }

    @JavascriptInterface
    public void toast(final String s) {
        Activity activity = host.activityRef != null ? host.activityRef.get() : null;
        if (activity != null) {
            activity.runOnUiThread(new DelayedAction(1, activity, s));
        }
    }
}

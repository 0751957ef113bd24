/*
 * Reports the outcome of a share back to a web page. Each listener callback looks up the activity
 * and web view through weak references, and acts only while both are still alive. It then calls
 * the named JavaScript callback with a status code: success 1, fail 2, cancel 3, unknown 0. On
 * success with no callback name, it opens the fallback URL instead. All fields are set once in the
 * constructor.
 */
package app.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.share.ShareContent;

import app.share.ShareListener;
import app.advert.stat.ShareDestination;

import java.lang.ref.WeakReference;

/**
 * 分享回调，通过 JS 回调把分享结果通知给页面
 */
public final class ShareJsCallback implements ShareListener {

    /**
     * Weak references let the activity and web view be garbage-collected while a share is still
     * pending; any outcome arriving after that is silently dropped.
     */
    public final WeakReference activityRef;
    public final WeakReference webViewRef;
    public final String callbackName;
    public final String fallbackUrl;

    /**
     * callback and fallback may be null or empty; TextUtils.isEmpty treats both cases as absent.
     */
    public ShareJsCallback(Activity activity, WebViewBridge webView, String callback, String fallback) {
        activityRef = new WeakReference(activity);
        webViewRef = new WeakReference(webView);
        callbackName = callback;
        fallbackUrl = fallback;
    }

    @Override
    public void onStart(ShareContent content) {
        // A share that has only started has no outcome yet; the page hears one of the others.
    }

    @Override
    public void onSuccess(ShareDestination destination, ShareContent content) {
        Activity activity = (Activity) activityRef.get();
        WebViewBridge webView = (WebViewBridge) webViewRef.get();
        if (activity != null && webView != null) {
            // A callback name wins: when both are set, the fallback URL is never used.
            if (!TextUtils.isEmpty(callbackName)) {
                webView.excuteJavascript(callbackName, 1);
            } else if (!TextUtils.isEmpty(fallbackUrl)) {
                if (URLUtil.isNetworkUrl(fallbackUrl)) {
                    webView.loadUrl(fallbackUrl);
                } else {
                    AdEventHelper.openUrl(activity, "", fallbackUrl, true);
                }
            }
        }
    }

    @Override
    public void onFail(ShareDestination destination, ShareContent content) {
        Activity activity = (Activity) activityRef.get();
        WebViewBridge webView = (WebViewBridge) webViewRef.get();
        if (activity != null && webView != null) {
            // Failure, cancel and unknown have no fallback, so without a callback name the page is
            // not told anything.
            if (!TextUtils.isEmpty(callbackName)) {
                webView.excuteJavascript(callbackName, 2);
            }
        }
    }

    @Override
    public void onCancel(ShareDestination destination, ShareContent content) {
        Activity activity = (Activity) activityRef.get();
        WebViewBridge webView = (WebViewBridge) webViewRef.get();
        if (activity != null && webView != null) {
            if (!TextUtils.isEmpty(callbackName)) {
                webView.excuteJavascript(callbackName, 3);
            }
        }
    }

    @Override
    public void onUnknown(ShareDestination destination, ShareContent content) {
        Activity activity = (Activity) activityRef.get();
        WebViewBridge webView = (WebViewBridge) webViewRef.get();
        if (activity != null && webView != null) {
            if (!TextUtils.isEmpty(callbackName)) {
                webView.excuteJavascript(callbackName, 0);
            }
        }
    }
}

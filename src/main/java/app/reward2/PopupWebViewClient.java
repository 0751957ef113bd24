/*
 * Routes WebView events for two owners chosen by type. For type 0, popup is a WebPopup and
 * activity its Activity: the close-scheme link queues a teardown, network links are posted to
 * another runnable on the UI thread instead of loading in place, and when the bean's task URL
 * finishes or fails a PopupRunnable shows or closes the popup. For any other type, popup is a
 * WebViewPool and activity an OfferWallWebView, which is destroyed through the pool once any page
 * finishes.
 */
package app.reward2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.offerwall.web.WebViewPool;
import app.offerwall.web.OfferWallWebView;

import java.net.URLDecoder;

public final class PopupWebViewClient extends WebViewClient {

    /**
     * Typed as KeyEvent.Callback so it can hold an Activity for type 0 or an OfferWallWebView
     * otherwise.
     */
    public final KeyEvent.Callback activity;
    public final Object            popup;
    public final int               type;

    public PopupWebViewClient(Object web_page, KeyEvent.Callback activity, int type) {
        this.type = type;
        popup = web_page;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        switch (type) {
            case 0: {
                Activity aty = (Activity) activity;
                // Both handled branches return true so the WebView does not load the link itself;
                // with a null activity the link is still swallowed.
                if (url.startsWith("xblocal://popup_webview/close")) {
                    if (aty != null) {
                        aty.runOnUiThread(new PopupRunnable(this, 0));
                    }
                    return true;
                } else if (URLUtil.isNetworkUrl(url)) {
                    if (aty != null) {
                        aty.runOnUiThread(new com.facebook.DeferredStepRunnable(this, 15, url, false));
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            default: {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String s) {
        switch (type) {
            case 0: {
                super.onPageFinished(view, s);
                // Decoding both sides lets an encoded task URL match its plain form, e.g. %20
                // against a space; pages with other URLs are ignored.
                String url = ((WebPopup) popup).bean.getTaskParam().getUrl();
                try {
                    // A decode failure keeps the raw string, so the comparison still runs.
                    url = URLDecoder.decode(url);
                } catch (Exception ignored) {
                }
                try {
                    s = URLDecoder.decode(s);
                } catch (Exception ignored) {
                }
                if (TextUtils.equals(url, s)) {
                    // 目标页面加载完成后展示弹窗
                    Activity aty = (Activity) activity;
                    if (aty != null) {
                        aty.runOnUiThread(new PopupRunnable(this, 2));
                    }
                }
                break;
            }
            default: {
                super.onPageFinished(view, s);
                WebViewPool page = (WebViewPool) popup;
                page.destroyWebView((OfferWallWebView) activity);
                break;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (type) {
            case 0: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String url = ((WebPopup) popup).bean.getTaskParam().getUrl();
                try {
                    url = URLDecoder.decode(url);
                } catch (Exception ignored) {
                }
                try {
                    failingUrl = URLDecoder.decode(failingUrl);
                } catch (Exception ignored) {
                }
                // Only a failure of the task URL closes the popup.
                if (TextUtils.equals(url, failingUrl)) {
                    Activity aty = (Activity) activity;
                    if (aty != null) {
                        aty.runOnUiThread(new PopupRunnable(this, 1));
                    }
                }
                break;
            }
            default: {
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
            }
        }
    }

}

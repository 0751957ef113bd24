/*
 * Shows news article pages in an embedded WebView, tracks whether the page that loads is the one
 * requested, and gives page scripts native hooks. loadPage records targetUrl and resets
 * loadHandled. The web client's onPageStarted resets the per-load flags, its error callbacks
 * record errorUrl and blank the view, and checkPageLoaded (run by the chrome client at progress
 * 100) and invalidate decide the outcome and notify the OnActionListener. Page scripts call into
 * native code through several JavaScript interfaces, either directly or through the JsCallBridge
 * dispatch. Native code answers with excuteJavascript and javascript: URLs, and flows that open
 * other screens report back through onActivityResult.
 */
package com.xb.topnews.webview;

import app.advert.stat.ShareDestination;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoToShowEvent;
import com.calvedor.views.BaseActivity;
import com.calvedor.views.ScreenResultHost;
import com.calvedor.views.ActivityResultListener;
import app.cache.CachedResourceStream;
import app.image.HttpStats;
import app.image.NewsLoadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ads.AdBroadcastHost;

import app.browser.CustomTabsController;

import util.ShareApps;
import router.UrlRouter;

import app.files.PathSanitizer;

import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import jsbridge.JsApiMethod;
import jsbridge.JsCallBridge;
import jsbridge.JsCallMessage;
import jsbridge.JsInterfaceProcessor;
import app.webview.LinkActionListener;
import app.webview.LinkInterceptWebViewClient;
import app.webview.WebBridgeApi;
import app.webview.WebViewBridge;


import deeplink2.DeepLinks;

import sharebase.FacebookShareCallbackManager;
import shareexec.ShareExecutor;
import socialshare.ShareListener;

import ui.ToastUtils;

import http.HttpClient;
import app.common.UrlUtils;

/**
 * A WebView subclass that also serves as the WebViewBridge that JS handlers drive through
 * excuteJavascript, and as the ActivityResultListener that receives interstitial and share results
 * from the host screen.
 */
public class NewsWebView extends VideoEnabledWebView implements WebViewBridge, ActivityResultListener {

    public static final String TAG = NewsWebView.class.getSimpleName();

    /**
     * Receives load outcomes and page-driven events. isTarget is true when the normalized current
     * URL equals the normalized targetUrl. onImageRect and onOfflineLoaded are called from the
     * JavaScript or request-intercept thread rather than from a runOnUiThread hop.
     */
    public interface OnActionListener {
        void onPageLoaded(boolean isTarget);

        void onShareLinkClicked(ShareDestination dst, String callbackHandler, String callbackUrl);

        void onPrefetchResult(boolean hit, HttpStats info);

        void onLoadError(boolean isTarget, int code, String description);

        void onBodyLengthReady();

        void onArticlePaid(long id, String value, int count);

        void onImageRect(String[] array, int index, int x, int y, int w, int h);

        void onOfflineLoaded();
    }

    /**
     * Coordinates arrive in physical pixels, already multiplied by display density in
     * sendAdPosition.
     */
    public interface OnAdImpressionListener {
        void onAdPosition(int x, int y, int w, int h);
    }

    /**
     * Called with the touch coordinates of each single tap-up seen by gestureDetector.
     */
    public interface OnTapListener {
        void onTap(float x, float y);
    }

    /**
     * The height is in physical pixels, converted from the page's CSS height in appBridge.resize.
     */
    public interface OnUiChangeListener {
        void onResize(int h);
    }

    /**
     * Every bridge method reads this and does nothing when the activity is gone. destroy clears
     * it.
     */
    public WeakReference<Activity> activityRef;
    public View progressView;
    public View loadingView;
    public OnActionListener actionListener;
    public OnAdImpressionListener adImpressionListener;
    public OnTapListener tapListener;
    public OnUiChangeListener uiChangeListener;
    /**
     * Set by invalidate the first time the loading page draws real content. It makes the prefetch
     * report happen once per page, and onPageStarted resets it.
     */
    public boolean commitVisibled = false;
    /**
     * Set in onPageCommitVisible and reset in onPageStarted. It is one of three signals
     * checkPageLoaded accepts as proof of a loaded page.
     */
    public boolean pageCommitVisible = false;
    /**
     * Normalized URL from the latest onPageStarted. The error callbacks and invalidate only act
     * for requests that match it.
     */
    public String loadingUrl;
    /**
     * Raw URL passed to loadPage. It is always normalized before comparison, so redirects that
     * normalize to the same URL still count as the target.
     */
    public String targetUrl;
    /**
     * Raw URL of the last failed main load. onPageStarted clears it; invalidate reports nothing
     * while it is set.
     */
    public String errorUrl;
    public boolean destroyed = false;
    /**
     * Fallback of 170dp in pixels; at density 2.0 this is 340.
     */
    public float defaultAuthorBottom;
    public boolean loading = false;
    /**
     * -1 means the page has not reported yet. Each page start resets it, so getAuthorBottom falls
     * back to defaultAuthorBottom until appBridge.authorBottom stores a value.
     */
    public float authorBottom = -1;
    public GestureDetector gestureDetector;
    public FacebookShareCallbackManager shareHandler;
    public LinkInterceptWebViewClient webViewClient;
    /**
     * Entry names under the webresource asset folder, filled by loadAssetList.
     * shouldInterceptRequest serves a request from assets only when its sanitized path is one of
     * these names.
     */
    public Set<String> assetFiles = new HashSet<>();
    /**
     * Tracker of the showCacheInterstitial call waiting for its result. Only one is held; a second
     * call before the result replaces it.
     */
    public ClickTracker pendingCallback;

    /**
     * Request code that lets onActivityResult tell the interstitial result apart from share
     * results.
     */
    private static final int REQ_CODE_SHOW_INTERSTITIAL = 107;

    /**
     * Static, so it is shared by every instance. It is set true when checkPageLoaded last judged a
     * target page as failed, and false when it last judged it loaded.
     */
    public static boolean sErrorShown = false;

    /**
     * loadingView must be non-null because it is hidden here. Field initializers such as
     * chromeClient and the bridges run after super(activity) and before this body, so initWebView
     * can register them.
     */
    public NewsWebView(Activity activity, View loadingView, View progressView) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.loadingView = loadingView;
        this.progressView = progressView;
        loadingView.setVisibility(GONE);
        defaultAuthorBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,170f,activity.getResources().getDisplayMetrics());

        initWebView();
    }

    /**
     * Walks the array by reflection, so primitive arrays work as well as Object[], and converts
     * each element with valueToJs. Nested arrays recurse: new long[]{42, 7} gives "[42,7]" and new
     * String[]{"a","b"} gives "['a','b']".
     */
    public static String arrayToString(Object array) {
        StringBuilder buf = new StringBuilder();
        buf.append("[");
        for (int i = 0; i < java.lang.reflect.Array.getLength(array); i++) {
            if (i > 0) {
                buf.append(",");
            }
            Object elem = java.lang.reflect.Array.get(array, i);
            buf.append(valueToJs(elem));
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Strings are placed between single quotes, arrays become JS array literals, and anything else
     * uses String.valueOf. So 3 gives "3", true gives "true" and null gives "null".
     */
    public static String valueToJs(Object value) {
        if (value instanceof String) {
            return "'" + value + "'";
        } else if (value instanceof Object[]
                || value instanceof boolean[]
                || value instanceof byte[]
                || value instanceof char[]
                || value instanceof short[]
                || value instanceof int[]
                || value instanceof long[]
                || value instanceof float[]
                || value instanceof double[]) {
            return arrayToString(value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * destroyed is set first, so any UI-thread runnable or client callback that checks it stops
     * touching the views and listeners nulled below. Nothing that reads progressView or
     * loadingView may run afterwards without that check.
     */
    @Override
    public void destroy() {
        destroyed = true;
        activityRef.clear();
        webViewClient.release();
        progressView = null;
        loadingView = null;
        actionListener = null;
        pendingInfo = null;
        removeJavascriptInterface("ok");
        removeJavascriptInterface("MyApp");
        removeJavascriptInterface("vntopnews");
        removeJavascriptInterface("adLocate");
        if (shareHandler != null) {
            shareHandler.release();
            shareHandler = null;
        }
        super.destroy();
    }

    /**
     * Builds a call such as name(arg1,arg2) and evaluates it without a result callback. For
     * example, excuteJavascript("switchBtnType", "hide", new long[]{7}) runs
     * switchBtnType('hide',[7]). Like other WebView methods, it must be called on the UI thread.
     */
    @Override
    public void excuteJavascript(String name, Object... args) {
        StringBuilder buf = new StringBuilder();
        buf.append(name);
        buf.append("(");
        for (int i = 0; i < args.length; ++i) {
            if (i > 0) {
                buf.append(",");
            }
            buf.append(valueToJs(args[i]));
        }
        buf.append(")");
        String script = buf.toString();
        Log.v(TAG, "evaluateJavascript: " + script);
        evaluateJavascript(script, null);
    }

    /**
     * Uses the page-reported value only when positive, so the -1 reset value and a reported 0 both
     * give defaultAuthorBottom.
     */
    public float getAuthorBottom() {
        return authorBottom > 0 ? authorBottom : defaultAuthorBottom;
    }

    public void setOnClickListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnUiChangeListener(OnUiChangeListener listener) {
        this.uiChangeListener = listener;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnAdImpressionListener(OnAdImpressionListener listener) {
        this.adImpressionListener = listener;
    }

    /**
     * True from onPageStarted until invalidate first sees content for the loading URL. An error
     * does not clear it, so hideButton, setFollow, collect and comment stay disabled after a
     * failed load.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Redraws are used as the earliest sign that the loading page is visible. The work below runs
     * once per page start and only after the content height exceeds 20.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (destroyed) {
            return;
        }
        String url = this.getUrl();
        if (url != null) {
            url = UrlRouter.normalizeUrl(url);
            int height = getContentHeight();
            if (height > 20) {
                // Only the page recorded by onPageStarted counts, and only while no load error has
                // been recorded for it. loadingUrl is stored normalized, which is why the current
                // URL is normalized first.
                if (TextUtils.equals(url, loadingUrl) && errorUrl == null) {
                    if (!commitVisibled) {
                        loading = false;
                        if (TextUtils.equals(url, errorUrl)) {
                            loadUrl("javascript:document.body.innerHTML=''");
                            setVisibility(GONE);
                        } else {
                            // targetUrl is raw and must be normalized here to be comparable with
                            // the normalized current URL.
                            boolean target = TextUtils.equals(url, UrlRouter.normalizeUrl(targetUrl));
                            if (actionListener != null) {
                                // pendingInfo is consumed here so the prefetch statistics are
                                // reported once, with null when the target was not served from the
                                // cache stream.
                                HttpStats prefetchInfo = pendingInfo != null ? pendingInfo.httpInfo : null;
                                pendingInfo = null;
                                actionListener.onPrefetchResult(target, prefetchInfo);
                                // The page answers through MyApp.bodyLength, which calls
                                // onBodyLengthReady only for a positive length.
                                loadUrl("javascript:MyApp.bodyLength(document.body.innerText.length)");
                            }
                        }
                        progressView.setVisibility(GONE);
                    }
                    // Set even when the branch above is skipped, so later redraws of the same page
                    // do nothing until onPageStarted clears it.
                    commitVisibled = true;
                }
            }
        }
    }

    /**
     * Progress can reach 100 several times per load. checkPageLoaded's loadHandled flag makes only
     * the first time after loadPage count.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.v(TAG, "onProgressChanged:" + newProgress);
            if (newProgress == 100) {
                checkPageLoaded();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            Log.v(TAG, "onReceivedTitle:" + url);
        }
    };

    /**
     * Handlers that page scripts reach through vnBridge.jsbridge and jsBridge. Each is named by
     * its JsApiMethod annotation and answers through the call's ClickTracker.
     */
    public WebBridgeApi jsCallback = new WebBridgeApi() {
        @JsApiMethod(name = "shareImage")
        public void shareImage(JsCallMessage call) {
            // Uses the activity carried by the call, not activityRef, and returns without any
            // callback when it is null.
            final Activity activity = call.activity;
            if (activity == null) {
                return;
            }
            JsonObject param = call.params;
            final String type = param.get("type").getAsString();
            String pic = param.get("image").getAsString();
            final ClickTracker callback = call.callback;
            if (TextUtils.isEmpty(pic)) {
                ClickEvent ret = ClickEvent.error(-1, "pic is null");
                callback.track(ret);
                return;
            }
            // The image value must contain a comma. The part before the first comma picks the file
            // type and the second part is the Base64 image data; fewer than two parts reports an
            // error.
            String[] pics = pic.split(",");
            if (pics.length < 2) {
                ClickEvent ret = ClickEvent.error(-1, "pic is error");
                callback.track(ret);
                return;
            }

            // A null bitmap means the decoded bytes are not an image the platform can read.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(Base64.decode(pics[1], Base64.DEFAULT), 0, Base64.decode(pics[1], Base64.DEFAULT).length);
            if (bitmap == null) {
                callback.track(ClickEvent.error(-1, "pic is error"));
                return;
            }

            // Every call saves under the same name, the app name plus "_js_share", with .png when
            // the header ends in "png" and .jpg otherwise.
            String appName = activity.getResources().getString(R.string.app_name);
            appName += "_js_share";
            final File file;
            if (pics[0].toLowerCase().endsWith("png")) {
                file = HttpClient.saveBitmap(activity,bitmap,appName + ".png");
            } else {
                file = HttpClient.saveBitmap(activity,bitmap,appName + ".jpg");
            }

            // From here on, each path reports to the callback and then recycles the bitmap exactly
            // once.
            if (file == null || !file.exists() || !file.isFile()) {
                callback.track(ClickEvent.error(-1, "pic file is error"));
                bitmap.recycle();
                return;
            }

            Uri uri = HttpClient.getFileUri(activity,file);
            if (uri == null) {
                callback.track(ClickEvent.error(-1, "pic file is error"));
                bitmap.recycle();
                return;
            }

            // The type picks one of three named share helpers. Any other value, including empty,
            // uses ShareApps.shareToSystem.
            if ("facebook".equals(type)) {
                // A new handler replaces any earlier one. Registering this view for the share
                // request code makes the host deliver the result to onActivityResult, which
                // forwards it to shareHandler.
                shareHandler = new FacebookShareCallbackManager(6) {
                    @Override
                    public void onShareRequested(int requestCode, ShareDestination dst, ShareContent item) {
                        Log.v(TAG, "registerShare: " + requestCode + ", " + dst);
                        super.onShareRequested(requestCode, dst, item);
                        Activity activity = activityRef.get();
                        if (activity instanceof ScreenResultHost) {
                            ((ScreenResultHost) activity).setRequestCodeCallback(requestCode, NewsWebView.this);
                        }
                    }
                };
                // Each outcome reports once and frees the bitmap. An error reuses the item's error
                // code when it is nonzero and otherwise sends -1.
                final ShareListener listener = new ShareListener() {
                    @Override
                    public void onDismiss(ShareContent item) {
                        ClickEvent ret = ClickEvent.error(-1, "share cancel");
                        callback.track(ret);
                        bitmap.recycle();
                    }

                    @Override
                    public void onCancel(ShareDestination dst, ShareContent item) {
                        ClickEvent ret = ClickEvent.error(-1, "share is cancel");
                        callback.track(ret);
                        bitmap.recycle();
                    }

                    @Override
                    public void onError(ShareDestination dst, ShareContent item) {
                        if (item != null && item.getErrorCode() != 0) {
                            ClickEvent ret = ClickEvent.error(item.getErrorCode(),"share is error");
                            callback.track(ret);
                        } else {
                            ClickEvent ret = ClickEvent.error(-1, "share is error");
                            callback.track(ret);
                        }
                        bitmap.recycle();
                    }

                    @Override
                    public void onUnknown(ShareDestination dst, ShareContent item) {
                        ClickEvent ret = ClickEvent.error(-1, "onUnknow error");
                        callback.track(ret);
                        bitmap.recycle();
                    }

                    @Override
                    public void onSuccess(ShareDestination dst, ShareContent item) {
                        ClickEvent ret = ClickEvent.success(null);
                        callback.track(ret);
                        bitmap.recycle();
                    }
                };
                shareHandler.setListener(listener);
                // The content object is empty; the image goes to the executor as the separate uri
                // argument.
                ShareContent shareContent = new ShareContent();
                ShareExecutor shareHelper = new ShareExecutor(activity, shareHandler);
                shareHelper.execute(shareContent, uri);
            } else if ("messenger".equals(type)) {
                // The helper returns 0 for success. Any other return value is passed on as the
                // error code.
                int ret = ShareApps.shareToMessenger(activity,uri);
                if (ret == 0) {
                    callback.track(ClickEvent.success(null));
                    bitmap.recycle();
                } else {
                    callback.track(ClickEvent.error(ret, "share failed"));
                    bitmap.recycle();
                }
            } else if ("line".equals(type)) {
                // This helper takes the saved file's path instead of the content Uri.
                int ret = ShareApps.shareToLine(activity,file.getAbsolutePath());
                if (ret == 0) {
                    callback.track(ClickEvent.success(null));
                    bitmap.recycle();
                } else {
                    callback.track(ClickEvent.error(ret, "share failed"));
                    bitmap.recycle();
                }
            } else {
                boolean succ = ShareApps.shareToSystem(activity,uri);
                if (succ) {
                    callback.track(ClickEvent.success(null));
                    bitmap.recycle();
                } else {
                    callback.track(ClickEvent.error(-1, "share failed"));
                    bitmap.recycle();
                }
            }
        }

        @JsApiMethod(name = "showCacheInterstitial", permission = 0L)
        public void showCacheInterstitial(JsCallMessage call) {
            // Unlike shareImage, this takes the activity from activityRef and ignores the call's
            // own activity.
            final Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity == null) {
                return;
            }

            JsonObject param = call.params;
            String appId = param.get("source").getAsString();
            String placement = param.get("placement").getAsString();
            String place = param.get("from").getAsString();

            // An empty "from" falls back to the JS place value of RewardedVideoPlace.
            if (TextUtils.isEmpty(place)) {
                place = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
            }

            // A null intent means AdBroadcastHost has nothing for this source, and a host that is
            // not a ScreenResultHost cannot return results. Both report "invalid source". The
            // callback is stored before launch so onActivityResult can answer it.
            Intent intent = AdBroadcastHost.getInstance().createCacheIntent(appId, placement, place);
            if (intent != null && activity instanceof ScreenResultHost) {
                pendingCallback = call.callback;
                ((ScreenResultHost) activity).startActivityForResult(intent, REQ_CODE_SHOW_INTERSTITIAL, NewsWebView.this);
            } else {
                ClickEvent ret = ClickEvent.error(-1, "invalid source");
                call.callback.track(ret);
            }
        }
    };

    public JsInterfaceProcessor jsDispatcher = new JsInterfaceProcessor();
    /**
     * Dispatcher that vnBridge.jsbridge feeds with raw message data, pairing the jsCallback
     * handlers with the processor.
     */
    public JsCallBridge jsBridge = new JsCallBridge(jsCallback, jsDispatcher);

    /**
     * Acts only when no load is in progress and the current page normalizes to the target.
     * hideButton(5) runs switchBtnType('hide',[5]).
     */
    public void hideButton(long aid) {
        if (loading) {
            return;
        }
        String realUrl = this.getUrl() != null ? UrlRouter.normalizeUrl(this.getUrl()) : null;
        String targetUrl = this.targetUrl != null ? UrlRouter.normalizeUrl(this.targetUrl) : null;
        if (!TextUtils.equals(realUrl, targetUrl)) {
            return;
        }
        excuteJavascript("switchBtnType", "hide", new long[]{aid});
    }

    /**
     * Registered under both "vntopnews" and "xblocal". WebView calls JavascriptInterface methods
     * on a background thread, so those that touch views or listeners post to the UI thread.
     */
    public Object vnBridge = new Object() {
        @JavascriptInterface
        public void jsbridge(final String data) {
            final Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            // destroyed is checked again inside the runnable because destroy can run between
            // posting and running. The current URL goes to the bridge along with the message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        String url = NewsWebView.this.getUrl();
                        jsBridge.handle(activity, NewsWebView.this, url, data);
                    }
                }
            });
        }

        @JavascriptInterface
        public void toast(final String data) {
            Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity != null) {
                final Activity finalActivity = activity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(finalActivity, data, Toast.LENGTH_SHORT);
                    }
                });
            }
        }

        // Only http and https URLs are opened; any other scheme is ignored without reply. The
        // browser value is passed through to UrlRouter unchanged.
        @JavascriptInterface
        public void openUrlOutSide(String url, int browser) {
            Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                UrlRouter.openUrl(activity, url, url, browser, null);
            }
        }

        @JavascriptInterface
        public void preloadUrlOutSide(String url) {
            Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                CustomTabsController.getInstance(activity).prefetchUrl(activity, url);
            }
        }

        // actionListener is read inside the runnable because destroy may null it before the
        // runnable runs.
        @JavascriptInterface
        public void articlePaid(final long aid, final String auid, final int time) {
            Log.v(TAG, "articlePaid: " + aid + ", " + auid + ", " + time);
            Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (actionListener != null) {
                            actionListener.onArticlePaid(aid, auid, time);
                        }
                    }
                });
            }
        }
    };

    /**
     * Registered as "MyApp". It receives the answers to the javascript: URLs that native code
     * loads: resize, bodyLength, authorBottom and imgRect.
     */
    public Object appBridge = new Object() {
        @JavascriptInterface
        public void resize(final float height) {
            Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uiChangeListener != null) {
                            // Converts CSS pixels to physical pixels: a height of 600 at density
                            // 2.0 gives 1200.
                            int newHeight = (int) (height * getResources().getDisplayMetrics().density);
                            uiChangeListener.onResize(newHeight);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void bodyLength(final long length) {
            // Zero or negative lengths are dropped, so an empty body never triggers
            // onBodyLengthReady.
            if (length <= 0) {
                return;
            }
            Activity activity = (activityRef != null) ? activityRef.get() : null;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> notifyBodyLength());
        }

        private void notifyBodyLength() {
            if (actionListener != null) {
                actionListener.onBodyLengthReady();
            }
        }

        @JavascriptInterface
        public void authorBottom(final float top) {
            // Stored straight from the JavaScript thread without a UI hop. Dip conversion
            // multiplies by density: 150 at density 3.0 gives 450.
            authorBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,top,getResources().getDisplayMetrics());
            Log.v(TAG, "authorBottom: " + top);
        }

        @JavascriptInterface
        public void imgRect(final String src, final float x, final float y, final float w, final float h) {
            Log.v(TAG, "imgRect: " + x + " " + y + " " + w + " " + h);
            // Reports only when src matches the image chosen by the last performClick, so answers
            // for an older click are dropped. imageUrls stays null until the first click.
            if (imageUrls != null && TextUtils.equals(imageUrls[imageIndex], src)) {
                float rate = getResources().getDisplayMetrics().density;
                int intX = (int) (x * rate);
                int intY = (int) (y * rate);
                int intW = (int) (w * rate);
                int intH = (int) (h * rate);
                if (actionListener != null) {
                    actionListener.onImageRect(imageUrls, imageIndex, intX, intY, intW, intH);
                }
            }
        }
    };

    /**
     * The activity may already be gone. In that case there is no gesture detector and the client
     * gets a null activity and callback.
     */
    public final void initWebView() {
        Activity activity = activityRef.get();
        LinkActionListener clientCallback = null;
        if (activity != null && activity instanceof LinkActionListener) {
            clientCallback = (LinkActionListener) activity;
        }

        if (activity != null) {
            gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Log.v(TAG, "click pos : x = " + e.getX() + " , y = " + e.getY());
                    if (null != tapListener) {
                        tapListener.onTap(e.getX(), e.getY());
                    }
                    return super.onSingleTapUp(e);
                }
            });
        }

        webViewClient = new LinkInterceptWebViewClient(activity, clientCallback) {
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse ret = super.shouldInterceptRequest(view, url);
                final String realUrl = (url != null) ? UrlRouter.normalizeUrl(url) : null;
                String targetUrl = NewsWebView.this.targetUrl != null ? UrlRouter.normalizeUrl(NewsWebView.this.targetUrl) : null;
                if (TextUtils.equals(realUrl, targetUrl) && ret != null) {
                    if (ret.getData() instanceof FileInputStream) {
                        if (actionListener != null) {
                            actionListener.onOfflineLoaded();
                        }
                    } else if (ret.getData() instanceof CachedResourceStream) {
                        pendingInfo = ((CachedResourceStream) ret.getData()).sourceUrl;
                    }
                }

                String loadingUrl = NewsWebView.this.loadingUrl != null ? UrlRouter.normalizeUrl(NewsWebView.this.loadingUrl) : null;
                // Falls back to bundled assets only when the parent found nothing and the main
                // page being loaded is the target. This applies to any subresource requested
                // during that load.
                if (ret == null && url != null && TextUtils.equals(loadingUrl, targetUrl)) {
                    String path;
                    try {
                        path = Uri.parse(url).getPath();
                        path = PathSanitizer.sanitize(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // ret is null at this point, so returning null lets the WebView fetch the
                        // request itself.
                        return null;
                    }
                    if (assetFiles.contains(path)) {
                        Log.v(TAG, "shouldInterceptRequest, load from assets: " + url);
                        try {
                            // The MIME type comes from the URL's extension. If the asset cannot be
                            // opened, ret stays null and the network is used.
                            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String mineType = mime.getMimeTypeFromExtension(extension);
                            String asset = "webresource/" + path;
                            ret = new WebResourceResponse(mineType, "",
                                    view.getContext().getResources().getAssets().open(asset));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return ret;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // Article deep links stay in this view and load normally.
                if (DeepLinks.ARTICLE.isPattern(uri)) {
                    return false;
                }
                // The share scheme never navigates. Its dest, callback_function and callback_url
                // query values go to onShareLinkClicked, and the load is consumed even with no
                // listener.
                if (uri.startsWith("xblocal://share_news")) {
                    Uri url = Uri.parse(uri);
                    String dstStr = UrlUtils.getQueryParameter(url, "dest", null);
                    String callbackHandler = UrlUtils.getQueryParameter(url, "callback_function", null);
                    String callbackUrl = UrlUtils.getQueryParameter(url, "callback_url", null);
                    if (actionListener != null) {
                        actionListener.onShareLinkClicked(ShareDestination.fromDest(dstStr),
                                callbackHandler, callbackUrl);
                    }
                    return true;
                }
                // When the parent client does not handle an http or https link, it opens in a
                // custom tab and is consumed, so such links never navigate inside this WebView.
                // Other schemes fall to the WebView default.
                boolean ret = super.shouldOverrideUrlLoading(view, uri);
                Activity activity = activityRef != null ? activityRef.get() : null;
                if (activity != null && !ret && (URLUtil.isHttpUrl(uri) || URLUtil.isHttpsUrl(uri))) {
                    CustomTabsController.getInstance(activity).launchUrl2(activity, uri);
                    ret = true;
                }
                return ret;
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.v(TAG, "onReceivedError:" + error.getErrorCode() + " description:" + error.getDescription());
                int code = error.getErrorCode();
                String url = request.getUrl().toString();
                final String realUrl = UrlRouter.normalizeUrl(url);
                // Only failures of the current main load count. A cache miss on the target returns
                // without recording an error, leaving the verdict to checkPageLoaded and
                // invalidate.
                if (!destroyed && TextUtils.equals(realUrl, loadingUrl)) {
                    boolean target = TextUtils.equals(realUrl, UrlRouter.normalizeUrl(targetUrl));
                    if (target && code == WebViewClient.ERROR_UNKNOWN &&
                            TextUtils.equals(error.getDescription(), "net::ERR_CACHE_MISS")) {
                        return;
                    }
                    if (actionListener != null) {
                        actionListener.onLoadError(target, error.getErrorCode(), error.getDescription().toString());
                    }
                    // errorUrl keeps the raw URL, which invalidate's normalized comparison depends
                    // on. The loading view is shown as the placeholder, and the page is blanked
                    // and hidden.
                    errorUrl = url;
                    loadingView.setVisibility(VISIBLE);
                    progressView.setVisibility(GONE);

                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(final WebView view, int code, String description, String failingUrl) {
                super.onReceivedError(view, code, description, failingUrl);
                Log.v(TAG, "onReceivedError:" + code + " description:" + description);
                final String realUrl = UrlRouter.normalizeUrl(failingUrl);
                if (!destroyed && TextUtils.equals(realUrl, loadingUrl)) {
                    boolean target = TextUtils.equals(realUrl, UrlRouter.normalizeUrl(targetUrl));
                    if (target && code == WebViewClient.ERROR_UNKNOWN &&
                            TextUtils.equals(description, "net::ERR_CACHE_MISS")) {
                        return;
                    }
                    if (actionListener != null) {
                        actionListener.onLoadError(target, code, description);
                    }
                    errorUrl = failingUrl;
                    loadingView.setVisibility(VISIBLE);
                    progressView.setVisibility(GONE);

                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Any HTTP error status on the current main URL, such as 404 or 500, is treated as
                // a failed load and reported with its status code and reason phrase.
                if(Build.VERSION.SDK_INT>=21){
                    String url = request.getUrl().toString();
                    final String realUrl = UrlRouter.normalizeUrl(url);
                    Log.v(TAG, "onReceivedHttpError: " + url);
                    if (!destroyed && TextUtils.equals(realUrl, loadingUrl)) {
                        Log.v(TAG, "onReceivedHttpError:" + errorResponse.getStatusCode() + " description:" + errorResponse.getReasonPhrase());
                        boolean target = TextUtils.equals(realUrl, UrlRouter.normalizeUrl(targetUrl));
                        if (actionListener != null) {
                            actionListener.onLoadError(target, errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                        }
                        errorUrl = request.getUrl().toString();
                        loadingView.setVisibility(VISIBLE);
                        progressView.setVisibility(GONE);

                        view.loadUrl("javascript:document.body.innerHTML=''");
                        view.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Log.v(TAG, "onReceivedSslError: " + error.toString());
                String realUrl = UrlRouter.normalizeUrl(error.getUrl());
                if (!destroyed && TextUtils.equals(realUrl, loadingUrl)) {
                    // Unlike the other error callbacks, the target test here compares the raw
                    // loadingUrl and targetUrl with UrlUtils.isSameUrl. errorUrl is set to
                    // whichever of the two applies.
                    boolean target = loadingUrl == null || UrlUtils.isSameUrl(loadingUrl, targetUrl);
                    if (actionListener != null) {
                        actionListener.onLoadError(target, WebViewClient.ERROR_UNKNOWN, error.toString());
                    }
                    errorUrl = target ? targetUrl : loadingUrl;
                    loadingView.setVisibility(VISIBLE);
                    progressView.setVisibility(GONE);

                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.v(TAG, "onPageStarted:" + url);
                if (!destroyed) {
                    loadingUrl = UrlRouter.normalizeUrl(url);
                    errorUrl = null;

                    loadingView.setVisibility(GONE);
                    progressView.setVisibility(VISIBLE);
                    view.setVisibility(VISIBLE);
                    commitVisibled = false;
                    pageCommitVisible = false;
                    loading = true;
                    authorBottom = -1;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v(TAG, "onPageFinished:" + url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Marks the page as visibly committed for checkPageLoaded; onPageStarted clears
                // the mark.
                if (!destroyed) {
                    url = url != null ? UrlRouter.normalizeUrl(url) : null;
                    String targetUrl = NewsWebView.this.targetUrl != null ? UrlRouter.normalizeUrl(NewsWebView.this.targetUrl) : null;
                    TextUtils.equals(url, targetUrl);
                    pageCommitVisible = true;
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.v(TAG, "onLoadResource: " + url);
            }
        };

        // JavaScript, DOM storage and database support are on for page scripts. A background color
        // of 0 is transparent, so whatever is behind the view shows until content draws.
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(chromeClient);
        this.setBackgroundColor(0);

        // Converts the text scale to a percentage: a scale of 1.15 gives a text zoom of 115.
        webSettings.setTextZoom((int)(UrlRouter.getTextScale(getContext()) * 100f));

        // The same vnBridge object is exposed under two names, so scripts may call either.
        this.addJavascriptInterface(vnBridge, "vntopnews");
        this.addJavascriptInterface(vnBridge, "xblocal");
        this.addJavascriptInterface(appBridge, "MyApp");

        this.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void performClick(final String[] array, final int index) {
                Log.v(TAG, "performClick: " + Arrays.asList(array));
                Log.v(TAG, "index: " + index);
                imageUrls = array;
                imageIndex = index;

                Activity activity = activityRef != null ? activityRef.get() : null;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            injectImageRect(array[index]);
                        }
                    });
                }
            }
        }, "ok");

        this.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void sendAdPosition(final int x, final int y, final int w, final int h) {
                Log.v(TAG, "send pos , x:" + x + "  y:" + y + "  width:" + w + "  height:" + h);
                if (adImpressionListener != null) {
                    float rate = getResources().getDisplayMetrics().density;
                    adImpressionListener.onAdPosition((int) (x * rate)
                            , (int) (y * rate)
                            , (int) (w * rate)
                            , (int) (h * rate));
                }
            }
        }, "adLocate");

        // Runs last, and only once; the asset names do not change while the view exists.
        loadAssetList();
    }

    /**
     * A failed listing leaves assetFiles as it was, and names already present merge because it is
     * a set.
     */
    public final void loadAssetList() {
        Context context = activityRef.get();
        if (context == null) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("webresource");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files != null) {
            assetFiles.addAll(Arrays.asList(files));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads the scale from the application context and reloads so the page lays out again at the
     * new text zoom.
     */
    public void updateTextZoom() {
        float scale = UrlRouter.getTextScale(NewsApplication.getInstance());
        getSettings().setTextZoom((int) (scale * 100f));
        reload();
    }

    /**
     * Measures the first element with class 'dt' as offsetTop plus clientHeight and sends the
     * result through MyApp.authorBottom. If no such element exists, nothing is reported and the
     * default stays.
     */
    public final void requestAuthorBottom() {
        String script = "javascript:MyApp.authorBottom(document.getElementsByClassName('dt')[0].offsetTop + " +
                "document.getElementsByClassName('dt')[0].clientHeight)";
        loadUrl(script);
    }

    /**
     * Cleared by loadPage and set by the first checkPageLoaded after it. This allows one verdict
     * per loadPage even across later navigations.
     */
    public boolean loadHandled = false;
    /**
     * Set by shouldInterceptRequest when the target comes from a CachedResourceStream, consumed by
     * invalidate, and cleared by destroy.
     */
    public NewsLoadInfo pendingInfo;

    /**
     * Progress is hidden on every call, but only the first call after loadPage decides. If the
     * current page is not the target, that first call is used up and no verdict is reported.
     */
    public final void checkPageLoaded() {
        if (destroyed) {
            return;
        }
        progressView.setVisibility(View.GONE);
        if (loadHandled) {
            return;
        }
        loadHandled = true;

        String url = getUrl();
        boolean target = TextUtils.equals(UrlRouter.normalizeUrl(url), UrlRouter.normalizeUrl(targetUrl));
        if (!target) {
            return;
        }

        int height = getContentHeight();
        Log.v(TAG, "mPageCommitVisible: " + pageCommitVisible + ", mCommitVisibled: " + commitVisibled
                + ", contentHeight: " + height);
        // Any one signal is enough. Given loadPage(A), if progress reaches 100 on A with content
        // height 0 and neither visibility flag set, the load is reported as error code 0.
        boolean pageLoaded = pageCommitVisible || commitVisibled || height > 0;
        if (pageLoaded) {
            sErrorShown = false;
            if (actionListener != null) {
                actionListener.onPageLoaded(target);
            }
            // After success, the page is asked for its height, which comes back as onResize, and
            // for the author block bottom.
            loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            requestAuthorBottom();
        } else {
            sErrorShown = true;
            if (actionListener != null) {
                actionListener.onLoadError(target, 0, "Load Content Error");
            }
            errorUrl = url;
            loadingView.setVisibility(VISIBLE);
            loadUrl("javascript:document.body.innerHTML=''");
            setVisibility(GONE);
        }
    }

    /**
     * Records the raw target and clears back history, and prepares the client before loading.
     * Re-arms checkPageLoaded. A URL identical to the current one, compared without normalizing,
     * is reloaded instead of loaded.
     */
    public void loadPage(String url) {
        targetUrl = url;
        clearHistory();
        webViewClient.prepareUrl(url);

        loadHandled = false;
        if (TextUtils.equals(url, getUrl())) {
            reload();
        } else {
            loadUrl(url);
        }
    }

    /**
     * Written by performClick on the JavaScript thread and read by imgRect; imageIndex indexes
     * into imageUrls.
     */
    public String[] imageUrls;
    public int imageIndex;

    /**
     * Finds the first img whose src equals imgUrl and reports its viewport position and client
     * size through MyApp.imgRect. If no image matches, nothing is reported.
     */
    public final void injectImageRect(String imgUrl) {
        String code = "var imgs = document.getElementsByTagName('img');\n" +
                "for (var i = 0; i < imgs.length; i++) {\n" +
                "\tvar img = imgs[i];\n" +
                "\tif (img.src == '" + imgUrl +"') {\n" +
                "\t\tMyApp.imgRect(img.src, img.getBoundingClientRect().x, img.getBoundingClientRect().y, img.clientWidth, img.clientHeight);\n" +
                "\t\tbreak;\n" +
                "\t}\n" +
                "}";
        loadUrl("javascript:" + code);
    }

    /**
     * Acts only on the target page when not loading. It sends "unfollow" when followed is true and
     * "follow" otherwise, so setFollow(9, true) runs switchBtnType('unfollow',[9]).
     */
    public void setFollow(long uid, boolean followed) {
        if (loading) {
            return;
        }

        String realUrl = this.getUrl() != null ? UrlRouter.normalizeUrl(this.getUrl()) : null;
        String targetUrl = this.targetUrl != null ? UrlRouter.normalizeUrl(this.targetUrl) : null;
        if (!TextUtils.equals(realUrl, targetUrl)) {
            return;
        }

        String method = followed ? "unfollow" : "follow";
        excuteJavascript("switchBtnType", method, new long[]{uid});
    }


    /**
     * Unlike setFollow, this does not check that the target page is shown. collect(true) runs
     * vnnative.oncollect(1) and collect(false) runs vnnative.oncollect(0).
     */
    public void collect(boolean collected) {
        if (loading) {
            return;
        }
        excuteJavascript("vnnative.oncollect", collected ? 1 : 0);
    }

    /**
     * Runs vnnative.oncomment() with no arguments, skipped while a page is loading.
     */
    public void comment() {
        if (loading) {
            return;
        }
        excuteJavascript("vnnative.oncomment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The interstitial result answers the stored callback with success and a "success" flag
        // taken from extra.isshow, which is false when absent, or with error 11 when there is no
        // data. The callback is then finished and cleared so a later result is ignored.
        if (requestCode == REQ_CODE_SHOW_INTERSTITIAL && pendingCallback != null) {
            if (data != null) {
                JsonObject param = new JsonObject();
                param.addProperty("success", data.getBooleanExtra("extra.isshow", false));
                ClickEvent ret = ClickEvent.success(param);
                pendingCallback.track(ret);
                pendingCallback.finish();
            } else {
                ClickEvent ret = ClickEvent.error(11, "result data null.");
                pendingCallback.track(ret);
                pendingCallback.finish();
            }
            pendingCallback = null;
        }
        // Every result, whatever its request code, is also passed to the current share handler,
        // which decides whether it applies.
        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}

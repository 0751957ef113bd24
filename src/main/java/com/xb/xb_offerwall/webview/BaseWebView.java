/*
 * Wraps an Android WebView that loads offer pages with JavaScript and DOM storage on, sends
 * navigation through one routing method, and exposes a JavaScript bridge to the hosting Activity.
 * Both page and in-page navigations reach shouldOverrideUrl, which tries the market, APK,
 * local-scheme, intent and app-specific handlers in order before falling back to the system. Page
 * events are forwarded to an optional WebViewCallback. The host Activity must pass its
 * onActivityResult calls to handleActivityResult so that pending file-chooser callbacks are
 * answered. destroy answers any callback still pending before the view is torn down.
 */
package com.xb.xb_offerwall.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;

import download.DownloadManagerHelper;

import app.listener.ForceCoverClickListener;
import app.image3.AppBridgeHandler;
import app.rx.subscribe.AdRegistry;

import util.LocalSchemeHandler;
import http.HttpClient;
import app.common.UrlUtils;

import app.offerwall.web.WebViewCallback;

/**
 * 通用 WebView 封装
 * 支持：URL 拦截、下载、文件选择等
 */
public class BaseWebView extends WebView {

    /**
     * Request code on the picker launch; handleActivityResult ignores results whose code differs.
     */
    private static final int REQUEST_OPEN_FILE_CHOOSE_CODE = 101;
    /**
     * Single-Uri chooser callback; handleActivityResult answers it with the picked Uri and destroy
     * answers it with null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it holds at most one and is answered exactly once,
     * then cleared.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    public ForceCoverClickListener bridgeHelper;
    /**
     * Weak so the view does not keep the Activity alive; get() may return null once the context is
     * collected.
     */
    public WeakReference<Context> contextRef;
    // 页面回调（URL 变化、加载状态、错误）
    public WebViewCallback webViewCallback;
    /**
     * Set on the first market link opened, so a second trigger for the same navigation returns
     * early; cleared when a page finishes or fails.
     */
    public boolean marketOpened = false;

    public BaseWebView(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        // Settings and clients are set before the bridge, and initBridge only adds the JavaScript
        // interface for an Activity context.
        initWebSettings();
        initBridge(context);
    }

    // ====================== 通用配置 ======================

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void initWebSettings() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Cached resources are used whenever present, even if stale, and the network is used only
        // on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 绑定客户端
        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);
    }

    // ====================== WebViewClient 页面监听 ======================

    public final WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Catches market URLs that arrive as page loads rather than overridable navigations;
            // marketOpened keeps the later shouldOverrideUrl check from opening the store twice.
            handleMarketUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完成
            if (webViewCallback != null) {
                webViewCallback.onPageFinished(url);
            }
            // Releases the guard so a market link on the next page can open the store again.
            marketOpened = false;
            // The element id check stops repeated page finishes from adding the script twice, and
            // the random query string forces a fresh fetch each time it is added.
            String bridgeCode = "if (!document.getElementById('offerWallInject')) {\n" +
                    "  const script = document.createElement('script');\n" +
                    "  script.id = 'offerWallInject';\n" +
                    "  script.type = 'text/javascript';\n" +
                    "  script.src = 'https://cdn.example/static/js/pubInject.js' + '?v=' + Math.random();\n" +
                    "  document.head.appendChild(script);\n" +
                    "}";
            // 注入 offerWall 脚本（页面中未注入时）
            view.loadUrl("javascript:" + bridgeCode);
            super.onPageFinished(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads route through shouldOverrideUrl; returning true stops the WebView
            // from loading the URL itself.
            String url = request.getUrl().toString();
            if (shouldOverrideUrl(view, url)) return true;
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (shouldOverrideUrl(view, url)) return true;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failed sub-resources such as images are ignored; only a failed main document reports
            // an error and resets the market guard.
            if (!request.isForMainFrame()) return;
            if (webViewCallback != null) {
                webViewCallback.onPageError();
            }
            marketOpened = false;
        }

        // The older overload has no frame information, so every error it receives is reported as a
        // page error.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webViewCallback != null) {
                webViewCallback.onPageError();
            }
            marketOpened = false;
        }
    };

    // ====================== ✅ URL 拦截统一入口 ======================

    /**
     * 处理所有URL拦截规则
     *
     * @return true = 拦截不加载，自己处理
     * false = WebView 正常加载
     */
    public final boolean shouldOverrideUrl(WebView view, String url) {
        // 1) market / google play
        if (handleMarketUrl(url)) return true;

        // 2) 安卓原生 apk 文件下载
        if (handleApkDownload(url)) return true;

        // 3) 本地协议 xblocal://
        if (handleLocalScheme(url)) return true;

        // =============== ↓ 三方 App ↓ ===============

        // 先判空
        if (TextUtils.isEmpty(url)) return false;

        // 只拦截【不是 http/https/ftp】 = 三方 App
        boolean isWebScheme = url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp");
        // Prefix match, so "https" is already covered by "http"; any web URL is left for the
        // WebView to load, and only other schemes go on to the app handlers.
        if (isWebScheme) return false; // http/https/ftp 放行，不拦截

        // 4) 拦截 intent://
        if (handleIntentUrl(contextRef.get(), view, url)) return true;

        // 5) zalo 三方
        if (url.startsWith("zalo://")) {
            // If the app is installed, the URL is first opened with ACTION_VIEW, and if that
            // throws, the app's launcher activity is started instead, without the URL.
            if (UrlUtils.isAppInstalled(contextRef.get(), "com.zing.zalo")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    contextRef.get().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent zaloIntent = contextRef.get().getPackageManager().getLaunchIntentForPackage("com.zing.zalo");
                    contextRef.get().startActivity(zaloIntent);
                }
            } else {
                Toast.makeText(contextRef.get(), "Zalo is not installed", Toast.LENGTH_SHORT).show();
            }
            // Returns true even when the app is missing, so the WebView never tries to load this
            // scheme.
            return true;
        }

        // 6) line 三方
        if (url.startsWith("line://")) {
            if (UrlUtils.isAppInstalled(contextRef.get(), "jp.naver.line.android")) {
                // Only the app's launcher activity is started; the URL itself is not passed on.
                Intent lineIntent = contextRef.get().getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
                contextRef.get().startActivity(lineIntent);
            } else {
                Toast.makeText(contextRef.get(), "Line is not installed", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        // 7) 统一兜底三方/自定义 Scheme 跳系统 App
        if (contextRef.get() instanceof Activity) {
            // Any other custom scheme goes to UrlUtils and its result is returned; without an
            // Activity context nothing is intercepted.
            return UrlUtils.openSchemeUrl(url, (Activity) contextRef.get());
        }

        return false;
    }

    // ====================== JsBridge ======================

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void initBridge(Context context) {
        // Makes repeated calls no-ops once a bridge exists, and a non-Activity context gets no
        // bridge at all.
        if (bridgeHelper != null) return;
        if (!(context instanceof Activity)) return;
        // 初始化 JsBridge
        final Activity activity = (Activity) (contextRef = new WeakReference<>(context)).get();
        bridgeHelper = new ForceCoverClickListener(activity);
        AppBridgeHandler bridgeDelegate = new AppBridgeHandler(18, (byte) 0);
        final AdRegistry jsBridgeHandler = new AdRegistry(bridgeHelper, bridgeDelegate);
        // Exposed to page scripts as window.XbOffWallJsBridge, with the three annotated methods
        // below.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openUrlOutSide(String redirectUrl, final int openMode) {
                UrlUtils.openUrlOutside(activity, redirectUrl, redirectUrl, openMode);
            }

            @JavascriptInterface
            public void jsbridge(final String message) {
                // 主线程执行
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Bridge calls arrive off the UI thread, so the work is posted to it;
                        // getUrl and the dispatch run there.
                        String url = getUrl();
                        jsBridgeHandler.dispatchBridgeCall(activity, BaseWebView.this, url, message);
                    }
                });
            }

            @JavascriptInterface
            public void closeWeb() {
                // Lets the page close the whole hosting Activity, not just this view.
                activity.finish();
            }
        }, "XbOffWallJsBridge");
    }

    // ====================== 文件选择 ======================

    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (webViewCallback != null) {
                webViewCallback.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webViewCallback != null) {
                webViewCallback.onReceivedTitle(title);
            }
        }

        @TargetApi(21)
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {

            // The callback is only notified; this class keeps handling the chooser.
            if (webViewCallback != null) {
                webViewCallback.onShowFileChooser(filePathCallback, fileChooserParams);
            }

            // A new request first answers the previous callback with null, so the earlier file
            // input does not hang.
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            uploadMessageArray = filePathCallback;

            String fileType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0) {
                fileType = fileChooserParams.getAcceptTypes()[0];
            }
            try {
                launchImagePicker(fileType);
                return true;
            } catch (ActivityNotFoundException e) {
                // Returning false hands the request back to the WebView, so the stored callback is
                // cleared without being called.
                uploadMessageArray = null;
                Toast.makeText(contextRef.get(), "Cannot Open File Chooser", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    };

    // ====================== 文件上传回调 ======================

    @Override
    public void destroy() {
        // Clients are detached first, so no callbacks reach this view while it is torn down.
        try {
            setWebViewClient(null);
            setWebChromeClient(null);
            // removeAllViews removes every child of the parent, not only this view.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            getSettings().setJavaScriptEnabled(false);
            // Pending choosers are answered with null so the page's file inputs are released.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the WebView is destroyed even if a cleanup step throws.
        super.destroy();
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_FILE_CHOOSE_CODE) {
            // 普通选文件回调
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
            // 5.0+ 文件选择回调
            if (uploadMessageArray != null) {
                Uri[] result = uri == null ? null : new Uri[]{uri};
                uploadMessageArray.onReceiveValue(result);
                uploadMessageArray = null;
            }
        }
    }

    /**
     * 跳转图片/文件选择器
     */
    @SuppressLint("IntentReset")
    public final void launchImagePicker(String fileType) {
        // setType clears the data URI set by the constructor, so the picker is matched by MIME
        // type alone.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(fileType);
        // Without an Activity context nothing starts, and the stored callback stays pending until
        // a later chooser request or destroy answers it.
        if (contextRef.get() instanceof Activity) {
            ((Activity) contextRef.get()).startActivityForResult(intent, REQUEST_OPEN_FILE_CHOOSE_CODE);
        }
    }

    // 处理Apk下载拦截
    public boolean handleApkDownload(String url) {
        if (url.endsWith(".apk") || url.contains("apk/download")) {
            try {
                // A failed download is only logged; the callback is still told and the URL is
                // still intercepted.
                DownloadManagerHelper.getInstance(contextRef.get()).download(contextRef.get(), url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (webViewCallback != null) {
                webViewCallback.onApkDownload(url);
            }
            return true;
        }
        return false;
    }

    // 处理Google商店拦截
    public boolean handleMarketUrl(String rawUrl) {
        // A URL without a scheme throws on scheme.equals, which is caught and ends in false.
        try {
            Uri uri = Uri.parse(rawUrl);
            // 独立的scheme
            String scheme = uri.getScheme();
            if (scheme.equals("market") || scheme.equals("intent")
                    || rawUrl.startsWith("https://play.google.com/store/apps/details")) {
                String pkg = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(pkg)) {
                    // The URL is still consumed when the guard is set, so a repeat does nothing
                    // but blocks the load.
                    if (marketOpened) return true;
                    marketOpened = true;
                    HttpClient.openMarket(contextRef.get(), pkg);
                    if (webViewCallback != null) {
                        webViewCallback.onMarketOpened(rawUrl);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean handleIntentUrl(Context context, WebView view, String intentUrl) {
        if (!intentUrl.startsWith("intent://")) {
            return false;
        }
        try {
            // Parses the fragment-encoded intent, so its extras, including the browser fallback
            // URL, become readable.
            Intent intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            // Adding BROWSABLE and clearing the component and selector limits resolution to
            // browsable activities that match the URI, not a named target.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Starts the intent only if some activity resolves it; requestCode -1 asks for no
            // result.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityIfNeeded(intent, -1);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }
            // When nothing resolves, a web fallback loads in this view and any other scheme is
            // opened through ACTION_VIEW.
            if (!TextUtils.isEmpty(fallbackUrl)) {
                if (URLUtil.isNetworkUrl(fallbackUrl)) {
                    view.loadUrl(fallbackUrl);
                } else {
                    Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityIfNeeded(fallbackIntent, -1);
                    } else {
                        context.startActivity(fallbackIntent);
                    }
                }
                return true;
            }
        } catch (Exception e) {
        }
        // Reached on parse or launch failure, or with no handler and no fallback, so the URL is
        // not intercepted.
        return false;
    }

    // 处理 xblocal:// 本地协议
    public boolean handleLocalScheme(String url) {
        if (url.startsWith("xblocal://")) {
            LocalSchemeHandler.handle(contextRef.get(), url);
            return true;
        }
        return false;
    }
}

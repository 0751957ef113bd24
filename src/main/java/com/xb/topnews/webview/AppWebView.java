/*
 * Hosts web pages in a WebView subclass and lets their scripts reach native screens: login,
 * account binding, rewarded and interstitial ads, sharing and file picking. A host activity calls
 * attach and then startLoad. attach keeps the activity weakly and runs init, which installs an
 * internal WebViewClient. That client forwards each callback to any client passed to
 * setWebViewClient, then updates the error view, progress bar and OnActionListener. Script calls
 * arrive through the interface object, move to the UI thread and are dispatched by JsCallBridge to
 * mJsProvider. Calls that open another screen keep the script's tracker or callback name in a
 * field and answer it from onActivityResult; destroy sets mDestroyed, which the callbacks check.
 */
package com.xb.topnews.webview;

import app.advert.stat.ShareDestination;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.thtopnews.app.R;
import com.xb.topnews.ad.baseplugin.bean.AdInfo;
import com.xb.topnews.net.api.AppApi;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.bean.ILinkSources;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.statsevent.adevent.rewardedvideo.RewardedVideoToShowEvent;
import com.xb.topnews.ui.adfly.AdflyPopupActivity;
import com.calvedor.views.BaseActivity;
import com.calvedor.views.BaseSwipBackActivity;
import com.calvedor.views.BindFacebookActivity;
import com.calvedor.views.FloatAdWebViewActivity;
import com.calvedor.views.LoginActivity;
import com.calvedor.views.ReceiveRewardActivity;
import com.calvedor.views.ScreenResultHost;
import com.calvedor.views.ActivityResultListener;
import com.calvedor.views.VideoViewActivity;
import com.xb.topnews.views.account.BindPhoneActivity;
import com.xb.topnews.views.rewardedvideo.RewardedVideoActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import ads.loader.AdInfoListener;

import sdkad.SdkAdManager;

import app.image.ResponseCallback;

import http.HttpClient;
import app.js.JsParamUtils;
import app.image.CommonUtils;
import app.common.UrlUtils;

import ads.AdBroadcastHost;

import jsbridge.JsCallBridge;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import jsbridge.JsApiMethod;
import jsbridge.JsCallMessage;
import app.webview.LinkActionListener;
import app.webview.LinkInterceptWebViewClient;
import app.webview.WebBridgeApi;
import app.webview.WebViewBridge;
import app.webview.WebViewConfig;
import jsbridge.JsInterfaceProcessor;

import app.net.MarketLinkOpener;

import app.permission.PermissionRequester;
import app.permission.PermissionResult;

import app.browser.CustomTabsController;

import io.reactivex.functions.Consumer;

import ad.mediation.InterstitialAdManager;
import ad.mediation.RewardedVideoManager;

import sharebase.FacebookShareCallbackManager;
import shareexec.ShareExecutor;
import app.webview.ShareRequestCallback;
import sharing.ShareResultListener;
import app.share.ShareActionsDialog;
import app.webview.ShareJsCallback;

import app.config.AppSettings;

import util.ShareApps;
import router.UrlRouter;

import weblevel.WebLevelUtils;
import app.ads.AdHelper;

/**
 * Implements three callback interfaces so that the JS bridge, the link-intercepting client and the
 * host activity all call back into one instance. The state they share is the set of pending
 * callbacks held in the fields below. Each pending callback is answered once and then nulled.
 */
public class AppWebView extends WebView implements WebViewBridge, LinkActionListener, ActivityResultListener {
    private static final String TAG = AppWebView.class.getSimpleName();

    /**
     * Request codes passed to ScreenResultHost.startActivityForResult and compared in
     * onActivityResult. They must stay distinct from each other and from FILE_CHOOSER_RESULT_CODE
     * (101); otherwise a result would reach the wrong pending callback. Every result is also
     * passed to mShareCallbackManager afterwards, so share request codes must not reuse these
     * values either.
     */
    private static final int RQ_LOGIN = 100;
    private static final int RQ_ACCOUNT_BIND = 102;
    private static final int RQ_REWARED_VIDEO = 103;
    private static final int RQ_PAYMENT = 104;
    private static final int RQ_LOGINCODE_LOGIN = 105;
    private static final int RQ_REWARD_ADVERT = 106;

    /**
     * Public, so it is visible outside this class. When this code comes back, onActivityResult
     * answers mInterstitialJsCall with the boolean extra extra.isshow.
     */
    public static final int RQ_INTERSTITIAL = 107;

    /**
     * Result code for the popup started by showPopupBannerAd. The returning screen reports its
     * outcome in the extras show.result and show.error_tips.
     */
    public static final int RQ_ADFLY = 108;


    /**
     * Every constructor passes its context through here. Only on API 21 and 22 (Android 5.0 and
     * 5.1) is the context replaced, by createConfigurationContext with an empty Configuration. On
     * every other version getContext() returns exactly the context that was passed in.
     */
    private static Context getFixedContext(Context context) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP && version < Build.VERSION_CODES.M) {//Android 5.0 - 5.1
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * Held weakly so this view does not keep a finished activity alive, which means get() may
     * return null at any time. init, openImageChooserActivity, onLogin and several bridge calls
     * dereference the reference itself without a null check, so attach must run before any of
     * them.
     */
    private WeakReference<Activity> mActivityReference;

    /**
     * Optional views supplied by attach. Either may be null, and every use checks for that.
     * destroy nulls them.
     */
    private View mErrorView;
    private ProgressBar mProgressBar;
    private OnActionListener mOnActionListener;
    /**
     * URL of the page most recently started. The newer onReceivedError treats an error as a page
     * failure only when the request URL matches this. invalidate likewise reports content only for
     * this URL.
     */
    private String mCurrentUrl;
    /**
     * Set when a page fails and cleared at the next onPageStarted. While it equals the shown URL,
     * onReceivedTitle blanks and hides the page again, so stale content does not appear next to
     * the error view.
     */
    private String mFailingUrl;
    /**
     * Internal client installed on the superclass by init. Every load passes through its
     * prepareUrl, and its sourcesInfo carries the link sources that startLoad reads.
     */
    private LinkInterceptWebViewClient webViewClient;
    /**
     * Client given to setWebViewClient; it is never installed on the WebView itself. The internal
     * client calls it first in each callback, and a true override or a non-null response from it
     * takes precedence.
     */
    private WebViewClient mOutWebViewClient;
    /**
     * Ensures onCommitVisible fires once per load. onPageStarted resets it. Whichever comes first,
     * onPageCommitVisible or the content-height check in invalidate, sends the event and sets the
     * flag.
     */
    private boolean mCommitVisibled = false;//是否网页内容开始呈现
    private boolean mDarkTheme = false;
    /**
     * Names of page functions to call when the bind or login screens return. Each is called with 1
     * for RESULT_OK and 2 otherwise, then cleared, so a later result without a new request calls
     * nothing.
     */
    private String mJsBindAccountCallbackFunc;
    private String mJsLoginCallbackFunc;
    private String mAppJsLoginCallbackFunc;
    /**
     * mStartUrl is what startLoad actually loads, possibly with extra query parameters; it is
     * compared with page URLs to tell listeners whether an event concerns the start page.
     * mStartOriginUrl is the caller's unmodified URL, and mStartWebLevel holds the flags looked up
     * for it.
     */
    private String mStartUrl;
    private String mStartOriginUrl;
    private long mStartWebLevel;
    /**
     * Set first in destroy. WebView, network and ad callbacks that can still arrive check it and
     * then do nothing.
     */
    private boolean mDestroyed = false;
    /**
     * True from onPageStarted until onPageFinished, or until invalidate sees visible content. The
     * vnnative lifecycle, theme and user notifications are not sent while it is true.
     */
    private boolean mLoading = false;
    /**
     * Created lazily by the shareContent overloads and then reused, but replaced on every facebook
     * image share. onActivityResult forwards every result to it.
     */
    private FacebookShareCallbackManager mShareCallbackManager;

    /**
     * Pending answers for a page's file input. onActivityResult delivers the picked Uri to
     * whichever one is set and nulls it. Only filePathCallback is ever assigned, by
     * onShowFileChooser.
     */
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Kept apart from the RQ_ codes (100 and 102 to 108) because onActivityResult tells results
     * apart by code alone.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 101;

    /*奖励视频*/
    private ClickTracker mRewardedVideoJsCall;
    /*支付*/
    private ClickTracker mPaymentJsCall;
    /*插屏广告*/
    private ClickTracker mInterstitialJsCall;
    /*Adfly*/
    private ClickTracker mAdflyJsCall;
    /**
     * Per-view options set by the pageConfig script call. shouldOverrideUrlLoading reads
     * isLinkNewWindow on every navigation, so a setting made by one page also applies to later
     * pages in the same view.
     */
    private WebViewConfig mWebViewConfig = new WebViewConfig();
    /**
     * Stays false until a page matching mStartUrl finishes. While it is false, navigations that
     * the base client intercepts are reported through onStartPageRedirect.
     */
    private boolean mStartPageLoaded = false;

    /**
     * The whole request is kept across the login screen so that requestLoginCode can be replayed
     * with it when RQ_LOGINCODE_LOGIN returns.
     */
    private JsCallMessage mLoginCodeRequestData;
    /**
     * Tracker answered with the continue flag when ReceiveRewardActivity returns.
     */
    private ClickTracker mRewardAdvertJsCall;

    /**
     * The constructors only adjust the context. The view cannot serve bridge calls until attach
     * has run.
     */
    public AppWebView(Context context) {
        super(getFixedContext(context));
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Call once before loading. It stores the activity, hides both optional views so they start
     * hidden, and runs init, which needs the activity to build the client.
     */
    public void attach(Activity activity, View errorView, ProgressBar progressBar) {
        mActivityReference = new WeakReference<>(activity);
        mErrorView = errorView;
        mProgressBar = progressBar;

        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }

        init();
    }

    /**
     * Installs the internal client, chrome client, download listener and script interface on this
     * view. It also enables JavaScript, DOM storage and database storage, which the bridge and
     * pages rely on. Calling it again creates new clients and replaces the previous ones.
     */
    public void init() {
        Activity activity = mActivityReference.get();
        // Each override first forwards to mOutWebViewClient unless the view is destroyed, and only
        // then updates this view's own state and listeners. An outer client therefore sees every
        // event before the error view or progress bar changes.
        webViewClient = new LinkInterceptWebViewClient(activity, this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                new StringBuilder().append("onPageFinished:").append(url);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onPageFinished(view, url);
                }

                if (!mDestroyed) {
                    mLoading = false;
                    // isSameUrl decides whether the finished page is the start page. The first
                    // time it is, mStartPageLoaded becomes true and stays true, which ends
                    // redirect reporting in shouldOverrideUrlLoading.
                    boolean isStartPage = UrlUtils.isSameUrl(url, mStartUrl);

                    if (mOnActionListener != null) {
                        mOnActionListener.onPageFinished2(isStartPage);
                    }
                    if (isStartPage) {
                        mStartPageLoaded = true;
                    }

                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(GONE);
                    }
                }
            }

            // Resets per-load state: it clears the recorded failure, hides the error view and
            // shows the progress bar. It also makes the WebView visible again, because the error
            // paths hide it with GONE. Without that, a retry after an error would stay invisible.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                new StringBuilder().append("onPageStarted: ").append(url);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onPageStarted(view, url, favicon);
                }
                if (!mDestroyed) {
                    mCurrentUrl = url;
                    mFailingUrl = null;
                    if (mErrorView != null) {
                        mErrorView.setVisibility(GONE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(VISIBLE);
                    }
                    // Needed because both error handlers and onReceivedTitle set the view to GONE.
                    view.setVisibility(VISIBLE);
                    mCommitVisibled = false;
                    mLoading = true;
                    boolean isStartUrl = UrlUtils.isSameUrl(url, mStartUrl);
                    if (mOnActionListener != null) {
                        mOnActionListener.onPageStarted2(isStartUrl);
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                new StringBuilder().append("onLoadResource: ").append(url);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onLoadResource(view, url);
                }
            }

            // Both shouldInterceptRequest overloads let the outer client supply a response. When
            // it returns null, handling falls through to the base client.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (!mDestroyed && mOutWebViewClient != null) {
                    WebResourceResponse response = mOutWebViewClient.shouldInterceptRequest(view, request);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!mDestroyed && mOutWebViewClient != null) {
                    WebResourceResponse response = mOutWebViewClient.shouldInterceptRequest(view, url);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            // This overload also fires for subresources such as images, so the failure handling
            // runs only when the request URL matches mCurrentUrl; a failed image leaves a working
            // page shown. The listener is told before the page is blanked and hidden.
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                new StringBuilder().append("onReceivedError:").append(error.getErrorCode()).append(" description:")
                        .append(error.getDescription());
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onReceivedError(view, request, error);
                }

                String url = request.getUrl().toString();
                if (!mDestroyed) {
                    if (UrlUtils.isSameUrl(url, mCurrentUrl)) {
                        boolean isStartUrl = UrlUtils.isSameUrl(url, mStartUrl);
                        if (mOnActionListener != null) {
                            mOnActionListener.onLoadError(isStartUrl, error.getErrorCode(), error.getDescription().toString(), url);
                        }
                        mFailingUrl = url;
                        if (mErrorView != null) {
                            mErrorView.setVisibility(VISIBLE);
                        }
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(GONE);
                        }
                        // 加载一个空白页，避免再次出现与 errorView 并存的情况
                        view.loadUrl("javascript:document.body.innerHTML=''");
                        // Hidden after blanking; onPageStarted makes it visible again on the next
                        // load.
                        view.setVisibility(GONE);
                    }
                }
            }

            // Fires when the page first draws. The listener's onCommitVisible is sent only if
            // invalidate has not already sent it for this load.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // The base method exists only from API 23, hence the extra SDK check before
                // forwarding.
                if (!mDestroyed && mOutWebViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mOutWebViewClient.onPageCommitVisible(view, url);
                }

                if (!mDestroyed) {
                    boolean isStartUrl = UrlUtils.isSameUrl(url, mStartUrl);
                    if (!mCommitVisibled && mOnActionListener != null) {
                        mOnActionListener.onCommitVisible(isStartUrl);
                    }
                    mCommitVisibled = true;
                }
                new StringBuilder().append("onPageCommitVisible: ").append(url);
            }

            // Handlers are tried in order: the outer client, the listener, market links, then the
            // base client. A true from either of the first two ends processing. Non-network
            // schemes are always consumed, even when the base client declined them. With
            // link_new_window set, a navigation to a different URL opens elsewhere: a click from
            // page A to page B returns true and sends B to UrlRouter.openUrlInNewWindow.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!mDestroyed && mOutWebViewClient != null && mOutWebViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                if (mOnActionListener != null && mOnActionListener.shouldOverrideUrl(view, url)) {
                    return true;
                }

                Pattern NEWS_URL_PATTERN = Pattern.compile("^market://details?\\S+$");
                if (NEWS_URL_PATTERN.matcher(url).find()) {
                    MarketLinkOpener.openMarketLink(mActivityReference != null ? mActivityReference.get() : null, url);
                    if (mOnActionListener != null) {
                        mOnActionListener.onClose2();
                    }
                    return true;
                }
                boolean ret = super.shouldOverrideUrlLoading(view, url);
                // Reported only before the start page has finished, so redirects during the first
                // load reach onStartPageRedirect and later link clicks do not.
                if (ret && !mStartPageLoaded) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onStartPageRedirect();
                    }
                }

                // Anything without an http or https scheme is consumed so the WebView never tries
                // to load it itself.
                if (!URLUtil.isNetworkUrl(url)) {
                    return true;
                }

                // Compares with the view's current URL, so reloading the same address stays in
                // this view.
                if (mWebViewConfig.isLinkNewWindow() && !UrlUtils.isSameUrl(view.getUrl(), url)) {
                    UrlRouter.openUrlInNewWindow(null, null, url, false);
                    return true;
                }
                return ret;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (!mDestroyed && mOutWebViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mOutWebViewClient.onReceivedHttpError(view, request, errorResponse);
                }
            }

            // Unlike the newer overload, this one makes no mCurrentUrl check: any non-null
            // failingUrl is treated as a failure of the page, with the same blanking and hiding
            // steps.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }

                if (!mDestroyed) {
                    if (failingUrl != null) {
                        if (mOnActionListener != null) {
                            boolean isStartUrl = UrlUtils.isSameUrl(failingUrl, mStartUrl);
                            mOnActionListener.onLoadError(isStartUrl, errorCode, description, failingUrl);
                        }
                        mFailingUrl = failingUrl;
                        if (mErrorView != null) {
                            mErrorView.setVisibility(VISIBLE);
                        }
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(GONE);
                        }
                        // 加载一个空白页，避免再次出现与 errorView 并存的情况
                        view.loadUrl("javascript:document.body.innerHTML=''");
                        view.setVisibility(GONE);
                    }
                }
            }
        };

        // Settings are applied after the client is built. JavaScript must be enabled for the
        // interface objects added below to be reachable from pages.
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSetting.setSupportZoom(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setTextZoom(100);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setMediaPlaybackRequiresUserGesture(false);

        // Calls super because this class overrides setWebViewClient so that it only stores an
        // outer client. Calling this.setWebViewClient here would never install the internal one.
        super.setWebViewClient(webViewClient);
        this.setWebChromeClient(webChromeClient);
        this.setDownloadListener(mDownloadListener);
        this.setBackgroundColor(0x00000000);

        // The same object is exposed to page scripts under two global names, so a page may call
        // jsbridge, close and the open methods through either name.
        this.addJavascriptInterface(mJSInterface, "vntopnews");
        this.addJavascriptInterface(mJSInterface, "xblocal");
    }

    /**
     * Drives the progress bar, forwards titles and answers file inputs.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            new StringBuilder().append("onProgressChanged:").append(newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar becomes INVISIBLE and keeps its layout space, while
                // onPageFinished sets it to GONE. Any other value shows it again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(INVISIBLE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String currentUrl = view.getUrl();
            // Titles that contain the current URL are ignored, so listeners receive only titles
            // that differ from the address. If the titled page is the one that failed, its content
            // is blanked and hidden again.
            if (currentUrl != null && title != null && !title.contains(currentUrl)) {
                new StringBuilder().append("onReceivedTitle:").append(currentUrl);
                if (!mDestroyed) {
                    if (UrlUtils.isSameUrl(currentUrl, mFailingUrl)) {
                        view.loadUrl("javascript:document.body.innerHTML=''");
                        view.setVisibility(View.GONE);
                    }

                    if (mOnActionListener != null) {
                        mOnActionListener.onTitleReceived(title);
                    }
                }
            }
        }

        // 支持Android 5.0以上版本的文件上传
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            new StringBuilder().append("onShowFileChooser, acceptType:")
                    .append(Arrays.toString(fileChooserParams.getAcceptTypes())).append(", capture: ")
                    .append(fileChooserParams.isCaptureEnabled());
            AppWebView.this.filePathCallback = filePathCallback;
            String acceptType = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "*/*";
            openImageChooserActivity(acceptType, fileChooserParams.isCaptureEnabled());
            return true;
        }
    };

    /**
     * Hands every download to whatever app handles ACTION_VIEW for the URL, so nothing is
     * downloaded here. When no app matches, the ActivityNotFoundException is swallowed.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            new StringBuilder().append("onDownloadStart: ").append(url);
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            if (!mDestroyed) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    };

    private Object mJSInterface = new Object() {
        @JavascriptInterface
        public void jsbridge(final String cmd) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            new StringBuilder().append("=====:").append(cmd);
            final Activity finalActivity = activity;
            // Dispatched on the UI thread because getUrl and the handlers touch the WebView. The
            // URL read at run time goes to mJsBridge, and the command is dropped if the view was
            // destroyed in between.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mDestroyed) {
                        String url = getUrl();
                        mJsBridge.handle(finalActivity, AppWebView.this, url, cmd);
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            if (mOnActionListener != null) {
                mOnActionListener.onClose2();
            }
        }

        // intent: URLs are parsed by parseIntent and started from this view's context; any other
        // string goes to openInBrowser. Exceptions, including the one raised when no intent
        // resolves, are printed and swallowed, so the script call returns normally.
        @JavascriptInterface
        public void openBrowser(String url) {
            try {
                if (url.startsWith("intent")) {
                    Intent intent = parseIntent(AppWebView.this.getContext(), url);
                    AppWebView.this.getContext().startActivity(intent);
                } else {
                    openInBrowser(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Passes the URL as both arguments, along with the type, to UrlRouter.openUrlOutside.
        // Nothing happens without an activity.
        @JavascriptInterface
        public void openUrlOutSide(final String url, int type) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity != null) {
                UrlRouter.openUrlOutside(activity, url, url, type, null);
            }
        }

        // Starts FloatAdWebViewActivity from the view's context rather than from the stored
        // activity, with an empty second argument and false.
        @JavascriptInterface
        public void openWebview(String url) {
            Intent intent = FloatAdWebViewActivity.createIntent(getContext(), url, "", false);
            getContext().startActivity(intent);
        }

        // Only http and https URLs are prefetched through CustomTabsController. Anything else, or
        // a missing activity, is ignored.
        @JavascriptInterface
        public void preloadUrlOutSide(final String url) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                CustomTabsController.getInstance(activity).prefetchUrl(activity, url);
            }
        }

        // Turns an intent: URI into an Intent limited to browsable activities. Component and
        // selector are cleared so the URI cannot name an exact target, and CATEGORY_BROWSABLE is
        // added. Returns the intent when queryIntentActivities finds at least one match, and null
        // when none match or parsing throws.
        public Intent parseIntent(Context context, String url) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
                if (infoList.size() > 0) {
                    return intent;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // FLAG_ACTIVITY_NEW_TASK is required because getContext() need not be an activity. On API
        // 21 and 22 it is the configuration context made by getFixedContext, and starting an
        // activity from a non-activity context without this flag throws.
        public void openInBrowser(String url) {
            if (TextUtils.isEmpty(url))
                return;
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager packageManager = getContext().getPackageManager();
                // 保险起见，判断是否有对应的activity
                if (intent.resolveActivity(packageManager) != null) {
                    getContext().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On the first call, shows a dialog that explains the storage request. Cancelling or
     * dismissing it answers the page with null. Confirming requests the permissions and stores
     * image_permission_declare, so later calls skip the dialog and go straight to the permission
     * request.
     */
    private void openImageChooserActivity(String acceptType, boolean captureEnabled) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        if (AppSettings.getBoolean("image_permission_declare", false)) {
            openImageChooserActivityWithPermission(acceptType, captureEnabled);
        } else {
            new AlertDialog.Builder(activity).setTitle(R.string.request_permission_title)
                    .setMessage(R.string.request_permission_read_storage)
                    .setNegativeButton(R.string.cancel, (di, i) -> cancelFileChooser())
                    .setOnCancelListener(di -> cancelFileChooser())
                    .setPositiveButton(R.string.request_permission_sure, ((di, i) -> {
                        openImageChooserActivityWithPermission(acceptType, captureEnabled);
                        AppSettings.putBoolean("image_permission_declare", true);
                    }))
                    .show();
        }
    }

    private void openImageChooserActivityWithPermission(String acceptType, boolean captureEnabled) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        // On API 33 and above, with a target of 33 or higher, the image and video media
        // permissions replace READ_EXTERNAL_STORAGE. pending starts at the number of permissions
        // requested, because requestEach emits one result per permission.
        boolean mediaPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
        final int[] pending = {mediaPermissions ? 2 : 1};
        final boolean[] anyGranted = {false};
        (mediaPermissions
                ? new PermissionRequester(activity).requestEach(
                        "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                : new PermissionRequester(activity)
                        .requestEach("android.permission.READ_EXTERNAL_STORAGE"))
                .subscribe(new Consumer<PermissionResult>() {
            @Override
            public void accept(PermissionResult permissionResult) throws Exception {
                // Each granted result opens the chooser. The page is answered with null only after
                // the last result arrives with none granted. With two permissions, denied then
                // granted counts 2 to 1 to 0, opens the chooser on the second result and does not
                // cancel. Denied twice reaches 0 with anyGranted false and cancels.
                if (permissionResult.granted) {
                    anyGranted[0] = true;
                    openImageChooserActivityDirect(acceptType, captureEnabled);
                }
                if (--pending[0] == 0 && !anyGranted[0]) {
                    cancelFileChooser();
                }
            }
        });
    }

    /**
     * Starts ACTION_PICK on external images, using the accept type as the MIME type; the result
     * returns through ScreenResultHost to onActivityResult. If the activity is not a
     * ScreenResultHost, or no app handles the pick, the page is answered with null at once, so its
     * file input is not left waiting.
     */
    private void openImageChooserActivityDirect(String acceptType, boolean captureEnabled) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType(acceptType);
        if (activity instanceof ScreenResultHost) {
            try {
                ((ScreenResultHost) activity).startActivityForResult(i, FILE_CHOOSER_RESULT_CODE, this);
            } catch (ActivityNotFoundException e) {
                cancelFileChooser();
            }
        } else {
            cancelFileChooser();
        }
    }

    /**
     * Answers the page's file input with null, meaning nothing was chosen, and drops the callback
     * so it is answered only once.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * mDestroyed is set first so callbacks already queued will see it. The activity reference is
     * cleared, the client and every pending tracker are released and nulled, the interstitial
     * listener is removed from AdBroadcastHost and the outer client is dropped, with super.destroy
     * last. Pending script calls are released without being answered.
     */
    @Override
    public void destroy() {
        mDestroyed = true;
        if (mActivityReference != null) {
            mActivityReference.clear();
        }
        if (webViewClient != null) {
            webViewClient.release();
        }

        mProgressBar = null;
        mErrorView = null;
        mOnActionListener = null;

        removeJavascriptInterface("vntopnews");

        if (mRewardedVideoJsCall != null) {
            mRewardedVideoJsCall.release();
            mRewardedVideoJsCall = null;
        }

        if (mShareCallbackManager != null) {
            mShareCallbackManager.release();
            mShareCallbackManager = null;
        }

        AdBroadcastHost.getInstance().removeListener(mInterstitialAdListener);
        if (mInterstitialJsCall != null) {
            mInterstitialJsCall.release();
            mInterstitialJsCall = null;
        }

        if (mPaymentJsCall != null) {
            mPaymentJsCall.release();
            mPaymentJsCall = null;
        }

        if(mLoginCodeRequestData != null){
            mLoginCodeRequestData.tracker.release();
            mLoginCodeRequestData = null;
        }

        if (mRewardAdvertJsCall != null) {
            mRewardAdvertJsCall.release();
            mRewardAdvertJsCall = null;
        }

        mOutWebViewClient = null;

        super.destroy();
    }

    /**
     * Builds action(arg1,arg2,...), converting each argument with object2JsParams, and evaluates
     * it with no result callback. For example, excuteJavascript("cb", "it's", 2) evaluates
     * cb('it\'s',2), and with no arguments it evaluates action(). Like evaluateJavascript, it must
     * be called on the UI thread.
     */
    @Override
    public void excuteJavascript(String action, Object... args) {
        StringBuilder s = new StringBuilder();
        s.append(action).append("(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                s.append(",");
            }
            s.append(object2JsParams(args[i]));
        }
        s.append(")");
        new StringBuilder().append("evaluateJavascript: ").append(s);
        evaluateJavascript(s.toString(), null);
    }

    /**
     * Strings become single-quoted JavaScript literals, and arrays of any element type become
     * bracketed lists. Everything else goes through String.valueOf, so 1 stays 1, true stays true
     * and a null argument becomes the JavaScript literal null.
     */
    private static String object2JsParams(Object args) {
        if (args instanceof String) {
            // 转义字符串参数，避免内容破坏或注入脚本
            String escaped = ((String) args).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
            return "'" + escaped + "'";
        } else if (args instanceof Object[] ||
                args instanceof boolean[] ||
                args instanceof byte[] ||
                args instanceof char[] ||
                args instanceof short[] ||
                args instanceof int[] ||
                args instanceof long[] ||
                args instanceof float[] ||
                args instanceof double[]) {
            return array2JsParams(args);
        } else {
            return String.valueOf(args);
        }
    }

    /**
     * Uses java.lang.reflect.Array so primitive arrays need no case per type. Elements are
     * converted recursively, so nested arrays stay nested: new int[]{1,2} gives [1,2], new
     * Object[]{"x", new long[]{3}} gives ['x',[3]] and an empty array gives [].
     */
    private static String array2JsParams(Object args) {
        StringBuilder s = new StringBuilder();
        s.append("[");
        for (int i = 0; i < Array.getLength(args); i++) {
            if (i > 0) {
                s.append(",");
            }
            s.append(object2JsParams(Array.get(args, i)));
        }
        s.append("]");
        return s.toString();
    }

    public String getStartOriginUrl() {
        return mStartOriginUrl;
    }

    public long getStartWebLevel() {
        return mStartWebLevel;
    }

    /**
     * Each redraw doubles as a fallback for onPageCommitVisible. Once the current URL shows more
     * than 20 units of content height and no failure is recorded, loading ends and onCommitVisible
     * is sent, if it has not been sent already for this load.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (mDestroyed) {
            return;
        }
        String url = getUrl();
        if (url != null && getContentHeight() > 20 && UrlUtils.isSameUrl(url, mCurrentUrl)) {
            if (mFailingUrl == null) {
                if (!mCommitVisibled) {
                    mLoading = false;
                    boolean isStartUrl = UrlUtils.isSameUrl(url, mStartUrl);
                    if (mOnActionListener != null) {
                        mOnActionListener.onCommitVisible(isStartUrl);
                    }
                }
                if (UrlUtils.isSameUrl(url, mFailingUrl)) {
                    if (getVisibility() == View.VISIBLE) {
                        this.loadUrl("javascript:document.body.innerHTML=''");
                        this.setVisibility(View.GONE);
                    }
                }
                mCommitVisibled = true;
            }
        }
    }

    /**
     * True only after attach has run and while the activity has been neither collected nor cleared
     * by destroy.
     */
    public boolean isAttached() {
        return !(mActivityReference == null || mActivityReference.get() == null);
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Every load passes through prepareUrl first, including the javascript: URLs from refreshData
     * and the error paths. webViewClient is created in init, so calling this before attach fails
     * with a NullPointerException.
     */
    @Override
    public void loadUrl(String url) {
        webViewClient.prepareUrl(url);
        super.loadUrl(url);
    }

    /**
     * Only the FACEBOOK and PHONE bind modes open a screen; any other mode returns without storing
     * the callback. The callback name is stored before the screen starts, and nothing starts when
     * the activity is not a ScreenResultHost.
     */
    @Override
    public void onAccountBind(String type, String bindType, final String callbackFunc, final String phoneString) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        final Intent intent;
        LoginActivity.LoginMode loginType = LoginActivity.LoginMode.fromValue(bindType);
        if (loginType == LoginActivity.LoginMode.FACEBOOK) {
            intent = new Intent(getContext(), BindFacebookActivity.class);
        } else if (loginType == LoginActivity.LoginMode.PHONE) {
            intent = BindPhoneActivity.createIntent(getContext(), phoneString, type);
        } else {
            return;
        }
        mJsBindAccountCallbackFunc = callbackFunc;
        if (activity instanceof ScreenResultHost) {
            ((ScreenResultHost) activity).startActivityForResult(intent, RQ_ACCOUNT_BIND, this);
        }
    }

    /**
     * Routes each result by request code to the pending callback it belongs to, answers that
     * callback and clears it. Every result, whatever its code, is then also offered to
     * mShareCallbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder().append("onActivityResult, requestCode: ").append(requestCode).append(" , resultCode: ").append(resultCode);
        // A pending onLogin callback takes precedence over one from onAppLogin. The onLogin
        // callback gets 1 on RESULT_OK and 2 otherwise, with cookies flushed first on success. The
        // onAppLogin callback also receives the current user's encoded uid, or an empty string
        // when nobody is signed in. With neither pending, a successful login reloads the page.
        if (requestCode == RQ_LOGIN) {
            if (mJsLoginCallbackFunc != null) {
                boolean refresh = resultCode == Activity.RESULT_OK;
                if (refresh) {
                    CommonUtils.flushCookies();
                }
                excuteJavascript(mJsLoginCallbackFunc, refresh ? 1 : 2);
                mJsLoginCallbackFunc = null;
            } else if (mAppJsLoginCallbackFunc != null) {
                boolean refresh = resultCode == Activity.RESULT_OK;
                String userId = "";
                if (AppSettings.getCurrentUser() != null) {
                    userId = AppSettings.getCurrentUser().getEncodeUid();
                }
                excuteJavascript(mAppJsLoginCallbackFunc, userId, refresh ? 1 : 2);
                mAppJsLoginCallbackFunc = null;
            } else if (resultCode == Activity.RESULT_OK) {
                reload();
            }
        } else if (requestCode == RQ_ACCOUNT_BIND) {
            boolean refresh = resultCode == Activity.RESULT_OK;
            if (mJsBindAccountCallbackFunc != null) {
                excuteJavascript(mJsBindAccountCallbackFunc, refresh ? 1 : 2);
                mJsBindAccountCallbackFunc = null;
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A cancelled pick or a missing Intent delivers null. A successful pick delivers the
            // chosen Uri, wrapped in a one-element array for filePathCallback.
            Uri uriData = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uriData = data.getData();
            }
            if (valueCallback != null) {
                valueCallback.onReceiveValue(uriData);
                valueCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uriData != null ? new Uri[]{uriData} : null);
                filePathCallback = null;
            }
        } else if (requestCode == RQ_REWARED_VIDEO) {
            // Answers the stored tracker with the ad outcome read from the extras; rewarded is
            // true only for RESULT_OK. The page receives, for example,
            // {"id":"x","loaded":true,"showed":true,"completed":true,"rewarded":true,"rewarded_value":1.0}.
            // rewarded_info is added only when extra.rewared_info parses as JSON; otherwise it is
            // dropped. A null Intent gives error 11.
            if (mRewardedVideoJsCall != null) {
                if (data != null) {
                    String id = data.getStringExtra("extra.id");
                    boolean hasLoaded = data.getBooleanExtra("extra.ad_loaded", false);
                    boolean showed = data.getBooleanExtra("extra.ad_showed", false);
                    boolean completed = data.getBooleanExtra("extra.ad_completed", false);
                    boolean rewarded = resultCode == Activity.RESULT_OK;
                    float rewardedValue = data.getFloatExtra("extra.rewared_value", 0F);
                    String rewardedInfo = data.getStringExtra("extra.rewared_info");


                    JsonObject params = new JsonObject();
                    params.addProperty("id", id);
                    params.addProperty("loaded", hasLoaded);
                    params.addProperty("showed", showed);
                    params.addProperty("completed", completed);
                    params.addProperty("rewarded", rewarded);
                    params.addProperty("rewarded_value", rewardedValue);
                    if (rewardedInfo != null) {
                        try {
                            JsonParser parser = new JsonParser();
                            params.add("rewarded_info", parser.parse(rewardedInfo));
                        } catch (Exception ignored) {

                        }
                    }
                    ClickEvent result = ClickEvent.success(params);
                    mRewardedVideoJsCall.send(result);
                    mRewardedVideoJsCall.release();
                } else {
                    ClickEvent result = ClickEvent.error(11, "result data null.");
                    mRewardedVideoJsCall.send(result);
                    mRewardedVideoJsCall.release();
                }
                mRewardedVideoJsCall = null;
            }
        } else if (requestCode == RQ_INTERSTITIAL) {
            // Sends {"success": value of extra.isshow}, or error 11 when no data came back.
            // loadInterstitial and showInterstitial share mInterstitialJsCall, so whichever call
            // was made last is the one answered.
            if (mInterstitialJsCall != null) {
                if (data != null) {
                    JsonObject params = new JsonObject();
                    boolean isshow = data.getBooleanExtra("extra.isshow", false);
                    params.addProperty("success", isshow);
                    ClickEvent result = ClickEvent.success(params);
                    mInterstitialJsCall.send(result);
                    mInterstitialJsCall.release();
                } else {
                    ClickEvent result = ClickEvent.error(11, "result data null.");
                    mInterstitialJsCall.send(result);
                    mInterstitialJsCall.release();
                }
                mInterstitialJsCall = null;
            }
        }else if(requestCode == RQ_LOGINCODE_LOGIN){
            // Replays the saved request to the base login-code handler whatever the result code,
            // so the page is answered even when the user closed the login screen without signing
            // in.
            mJsProvider.requestLoginCode(mLoginCodeRequestData);
            mLoginCodeRequestData = null;
        }else if(requestCode == RQ_REWARD_ADVERT){
            // continue is false when no Intent came back or when result.continue is absent.
            if (mRewardAdvertJsCall != null) {
                JsonObject params = new JsonObject();
                boolean continueResult = data!=null && data.getBooleanExtra("result.continue",false);
                params.addProperty("continue", continueResult);
                ClickEvent result = ClickEvent.success(params);
                mRewardAdvertJsCall.send(result);
                mRewardAdvertJsCall.release();
                mRewardAdvertJsCall = null;
            }
        }else if(requestCode == RQ_ADFLY){
            // Succeeds only when show.result is true. Otherwise error -1 carries show.error_tips,
            // which may be null. The field is cleared even when nothing was pending.
            if(mAdflyJsCall != null){
                ClickEvent result;
                if(data != null){
                    boolean data_result = data.getBooleanExtra("show.result",false);
                    String error_reason = data.getStringExtra("show.error_tips");
                    result = data_result ? ClickEvent.success(null) : ClickEvent.error(-1,error_reason);
                }else{
                    result = ClickEvent.error(-1,"data is null");
                }
                mAdflyJsCall.send(result);
            }
            mAdflyJsCall = null;
        }
        // Runs after the branches above for every code, so the request codes registered through
        // onShareRequested reach the share manager.
        if (mShareCallbackManager != null) {
            mShareCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Stores loginToken as the name of the page function to call from onActivityResult with the
     * encoded uid and 1 or 2. The login screen is created with a null mode.
     */
    @Override
    public void onAppLogin(String from, String callback, String loginSession, String loginToken) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        final Intent intent = LoginActivity.createIntent(getContext(), from, callback, loginSession, null);
        mAppJsLoginCallbackFunc = loginToken;
        if (activity instanceof ScreenResultHost) {
            ((ScreenResultHost) activity).startActivityForResult(intent, RQ_LOGIN, this);
        }
    }

    /**
     * Lifecycle notifications are not sent while a page is loading. onBackground, onDisappear,
     * onForeground, onScrollTop and onTabSwitch follow the same pattern, each calling a vnnative
     * function with no arguments.
     */
    public void onAppear() {
        if (!isLoading()) {
            excuteJavascript("vnnative.onappear");
        }
    }

    public void onBackground() {
        if (!isLoading()) {
            excuteJavascript("vnnative.onbackground");
        }
    }

    @Override
    public void onClose() {
        if (mOnActionListener != null) {
            mOnActionListener.onClose2();
        }
    }

    public void onDisappear() {
        if (!isLoading()) {
            excuteJavascript("vnnative.ondisappear");
        }
    }

    @Override
    public void onFollowClicked(long followHostId, boolean isFollowed, int uiStatus) {

    }

    public void onForeground() {
        if (!isLoading()) {
            excuteJavascript("vnnative.onforeground");
        }
    }

    /**
     * Same flow as onAppLogin, but with source, group, action and a login mode. The callback name
     * goes to mJsLoginCallbackFunc, which takes precedence in onActivityResult and receives only 1
     * or 2.
     */
    @Override
    public void onLogin(String source, String group, String action, String loginMode, String loginToken) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        final LoginActivity.LoginMode loginType = LoginActivity.LoginMode.fromValue(loginMode);
        final Intent intent = LoginActivity.createIntent(getContext(), source, group, action, loginType);
        mJsLoginCallbackFunc = loginToken;
        if (activity instanceof ScreenResultHost) {
            ((ScreenResultHost) activity).startActivityForResult(intent, RQ_LOGIN, this);
        }
    }

    /**
     * Plays the URL in VideoViewActivity with an entry animation from the centre; no result is
     * expected.
     */
    @Override
    public void onPlayVideo(String videoUrl) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }

        activity.startActivity(VideoViewActivity.creatIntent(getContext(), videoUrl));
        activity.overridePendingTransition(R.anim.activity_from_center, 0);
    }

    public void onScrollTop() {
        if (!isLoading()) {
            excuteJavascript("vnnative.onscrolltop");
        }
    }

    /**
     * Callbacks receive 0 on success and 2 on failure, and an empty callback name means nothing is
     * reported. FACEBOOK, MESSENGER and LINE go through ShareExecutor and report via
     * ShareJsCallback; the other destinations call ShareApps directly. OTHER reports only success.
     * An unrecognised or null dest opens the share dialog instead.
     */
    @Override
    public void onShareUrl(String url, String title, String dest, News.ContentSpan videoSpan, String callback, String shareTrackingInfo) {
        new StringBuilder().append("onShareUrl, dest:").append(dest);
        if (TextUtils.equals(dest, ShareDestination.FACEBOOK.destName)) {
            shareContent(ShareDestination.FACEBOOK, url, title, videoSpan, callback, shareTrackingInfo);
        } else if (TextUtils.equals(dest, ShareDestination.MESSENGER.destName)) {
            shareContent(ShareDestination.MESSENGER, url, title, videoSpan, callback, shareTrackingInfo);
        } else if (TextUtils.equals(dest, ShareDestination.LINE.destName)) {
            shareContent(ShareDestination.LINE, url, title, videoSpan, callback, shareTrackingInfo);
        } else if (TextUtils.equals(dest, ShareDestination.ZALO.destName)) {
            if (ShareApps.shareToZalo(getContext(), url, title)) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            } else {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
        } else if (TextUtils.equals(dest, ShareDestination.WHATSAPP.destName)) {
            // The title is URL-encoded as UTF-8 before it is handed to ShareApps.shareToWhatsApp.
            // An empty encoded title, as produced by an empty title, counts as a failure and
            // reports 2.
            String encodedTitle = null;
            try {
                encodedTitle = URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
            if (TextUtils.isEmpty(encodedTitle) || !ShareApps.shareToWhatsApp(getContext(), url, encodedTitle)) {

                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            } else {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            }
        } else if (TextUtils.equals(dest, ShareDestination.OTHER.destName)) {
            if (ShareApps.shareToOther(getContext(), url, title)) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            }
        } else if (TextUtils.equals(dest, ShareDestination.VIBER.destName)) {
            if (ShareApps.shareToViber(getContext(), url, title)) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            } else {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
        }else if (TextUtils.equals(dest, ShareDestination.KAKAOTALK.destName)) {
            if (ShareApps.shareToKakaoTalk(getContext(), url, title)) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            } else {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
        } else if (TextUtils.equals(dest, ShareDestination.MESSENGER_SYSTEM.destName)) {
            // Tries the system path first and then the fallback. Either one succeeding reports 0;
            // 2 is reported only when both fail.
            if (ShareApps.shareToMessengerSystem(getContext(), url, title)) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            } else if (ShareApps.shareToMessengerFallback(getContext(), url, title)) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            } else {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
        } else {
            shareContent(url, title, videoSpan, callback, shareTrackingInfo);
        }
    }

    public void onTabSwitch() {
        if (!isLoading()) {
            excuteJavascript("vnnative.onTabSwitch");
        }
    }

    /**
     * Sends night or default to vnnative.ontheme; nothing is sent while a page is loading.
     */
    public void onThemeChanged(boolean dark) {
        new StringBuilder().append("onThemeChanged: ").append(dark);
        if (!isLoading()) {
            excuteJavascript("vnnative.ontheme", dark ? "night" : "default");
        }
    }

    /**
     * Sent only when the current URL's flags require login, and that URL is marked through
     * UrlRouter.markUserUrl before the page is told. The user is serialised with
     * LOWER_CASE_WITH_UNDERSCORES naming, so a field fooBar appears as foo_bar. The JSON travels
     * as one quoted string, and a null user sends an empty string.
     */
    public void onUserChanged(User user) {
        if (!isLoading() && WebLevelUtils.requiresLogin(AdHelper.getKeywordStatsInstance().getUrlFlags(mCurrentUrl))) {
            UrlRouter.markUserUrl(mCurrentUrl);
            String userJson = "";
            if (user != null) {
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                userJson = gson.toJsonTree(user).toString();
            }
            excuteJavascript("vnnative.onuser", userJson);
        }
    }

    /**
     * Calls the page's refreshData() through loadUrl, so the call also passes through prepareUrl.
     * It is skipped while a page is loading or after destroy.
     */
    public void refreshData() {
        if (!isLoading() && !mDestroyed) {
            loadUrl("javascript:refreshData()");
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * Does not replace the internal client; the given client only receives forwarded callbacks. It
     * can be set before or after attach, and passing null stops forwarding.
     */
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        mOutWebViewClient = webViewClient;
    }

    /**
     * Ignored before attach because the client does not exist yet. Call it before startLoad, which
     * reads these sources.
     */
    public void setWebViewLinkSources(Parcelable linkSources) {
        if (webViewClient == null) {
            return;
        }
        this.webViewClient.sourcesInfo = linkSources;
    }

    /**
     * Decides the URL actually loaded, and does nothing before attach. When the link sources
     * declare 0, the URL loads as given and mStartWebLevel keeps its previous value. Otherwise the
     * URL's flags decide: a login-level page is rebuilt by UrlRouter.buildUrl and marked; a
     * level-1 page gets a user_id parameter, empty when nobody is signed in; any other page loads
     * unchanged.
     */
    public void startLoad(String url) {
        if (webViewClient == null) {
            return;
        }

        mStartOriginUrl = url;
        boolean isNeedAppendSource = true;
        Parcelable sources = webViewClient.sourcesInfo;
        if (sources instanceof ILinkSources) {
            int sourceInt = ((ILinkSources) sources).getSources();
            // 声明不添加任何 source 时，不拼接参数
            if (sourceInt == 0) {
                isNeedAppendSource = false;
            }
        }
        if (isNeedAppendSource) {
            mStartWebLevel = AdHelper.getKeywordStatsInstance().getUrlFlags(mStartOriginUrl);
            if (WebLevelUtils.requiresLogin(mStartWebLevel)) {
                mStartUrl = UrlRouter.buildUrl(mStartOriginUrl);
                UrlRouter.markUserUrl(mStartUrl);
            } else if (WebLevelUtils.matchesLevel(mStartWebLevel, 1L)) {
                User user = AppSettings.getCurrentUser();
                mStartUrl = UrlRouter.appendQueryParameter(mStartOriginUrl, "user_id", user != null ? user.getEncodeUid() : "");
            } else {
                mStartUrl = mStartOriginUrl;
            }
        } else {
            mStartUrl = mStartOriginUrl;
        }

        new StringBuilder().append("startLoad: ").append(mStartOriginUrl).append(" level: ").append(mStartWebLevel);
        loadUrl(mStartUrl);
    }

    public void switchFollowButton(long channleId, boolean isFollowed) {
        if (mLoading) {
            return;
        }
        // Skipped while loading. Varargs makes the third argument a nested array, so for channel
        // 42 that is already followed this sends switchBtnType('unfollow',[[42]]).
        excuteJavascript("switchBtnType", isFollowed ? "unfollow" : "follow", new Object[]{new long[]{channleId}});
    }

    /**
     * Opens the share picker dialog for a link. The callback manager is created once and reused.
     * Its onShareRequested registers each request code with the host activity, so the result
     * returns to onActivityResult, which passes it back to the manager. ShareJsCallback answers
     * the page's callback.
     */
    private void shareContent(String url, String title, News.ContentSpan videoSpan, String callback, String shareTrackingInfo) {
        final Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }

        if (mShareCallbackManager == null) {
            mShareCallbackManager = new FacebookShareCallbackManager(6) {
                @Override
                public void onShareRequested(int requestCode, ShareDestination shareChannel, ShareContent shareContent) {
                    new StringBuilder().append("registerShare: ").append(requestCode).append(", ").append(shareChannel);
                    super.onShareRequested(requestCode, shareChannel, shareContent);
                    Activity activity = mActivityReference.get();
                    if (activity != null && activity instanceof ScreenResultHost) {
                        ((ScreenResultHost) activity).setRequestCodeCallback(requestCode, AppWebView.this);
                    }
                }
            };
        }

        ShareContent shareActionModel =  new ShareContent(app.advert.stat.ContentType.LINK, title, url, videoSpan);
        ShareActionsDialog shareSession = new ShareActionsDialog(activity);
        ShareJsCallback shareTracker = new ShareJsCallback(activity, this, callback, shareTrackingInfo);
        shareSession.bindHandlers(mShareCallbackManager, shareTracker);
        shareSession.showDialog(shareActionModel);
    }

    /**
     * Shares straight to one destination without a dialog. Each call replaces the manager's
     * listener with a new ShareJsCallback, so only the latest share's callback is answered.
     */
    private void shareContent(ShareDestination shareChannel, String url, String title, News.ContentSpan videoSpan, String callback, String shareTrackingInfo) {
        final Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }

        if (mShareCallbackManager == null) {
            mShareCallbackManager = new FacebookShareCallbackManager(6) {
                @Override
                public void onShareRequested(int requestCode, ShareDestination shareChannel, ShareContent shareContent) {
                    new StringBuilder().append("registerShare: ").append(requestCode).append(", ").append(shareChannel);
                    super.onShareRequested(requestCode, shareChannel, shareContent);
                    Activity activity = mActivityReference.get();
                    if (activity != null && activity instanceof ScreenResultHost) {
                        ((ScreenResultHost) activity).setRequestCodeCallback(requestCode, AppWebView.this);
                    }
                }
            };
        }

        ShareExecutor shareLauncher = new ShareExecutor(activity, mShareCallbackManager);
        ShareJsCallback shareTracker = new ShareJsCallback(activity, this, callback, shareTrackingInfo);
        mShareCallbackManager.setListener(shareTracker);
        shareLauncher.execute(shareChannel, new ShareContent(app.advert.stat.ContentType.LINK, title, url, videoSpan));
    }

    /**
     * Handlers for named script calls, dispatched by mJsBridge on the UI thread. Calls that open
     * another screen store request.tracker in a field and answer it from onActivityResult; the
     * others answer at once. A handler that finds no activity returns without answering.
     */
    private WebBridgeApi mJsProvider = new WebBridgeApi() {

        // An empty source, or mediation, uses RewardedVideoManager with id and from; any other
        // source goes to SdkAdManager together with placement. The tracker is stored only when a
        // screen actually starts. A null intent, or a host that is not a ScreenResultHost, gets
        // error -1 at once. A missing from defaults to the JS place value.
        @JsApiMethod(name = "rewardedVideo")
        public void rewardedVideo(JsCallMessage request) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }

            JsonObject params = request.params;
            String id = JsParamUtils.getStringParam("id", null, params);
            String from = JsParamUtils.getStringParam("from", null, params);
            String source = JsParamUtils.getStringParam("source", null, params);
            String placement = JsParamUtils.getStringParam("placement", null, params);

            if (TextUtils.isEmpty(from)) {
                from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
            }

            Intent intent;
            if (TextUtils.isEmpty(source) || "mediation".equals(source)) {
                intent = RewardedVideoManager.getInstance().createIntent(getContext(), id, from);
            } else {
                intent = SdkAdManager.createRewardedIntent(getContext(), id, from, source, placement, false);
            }
            if (intent != null && activity instanceof ScreenResultHost) {
                mRewardedVideoJsCall = request.tracker;
                ((ScreenResultHost) activity).startActivityForResult(intent, RQ_REWARED_VIDEO, AppWebView.this);
            } else {
                ClickEvent result = ClickEvent.error(-1, "invalid source");
                request.tracker.send(result);
            }
        }

        // Same behaviour as rewardedVideo, registered under a second name with permission 0L.
        @JsApiMethod(name = "openRewardedVideo", permission = 0L)
        public void openRewardedVideo(JsCallMessage request) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }

            JsonObject params = request.params;
            String id = JsParamUtils.getStringParam("id", null, params);
            String from = JsParamUtils.getStringParam("from", null, params);
            String source = JsParamUtils.getStringParam("source", null, params);
            String placement = JsParamUtils.getStringParam("placement", null, params);

            if (TextUtils.isEmpty(from)) {
                from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
            }

            Intent intent;
            if (TextUtils.isEmpty(source) || "mediation".equals(source)) {
                intent = RewardedVideoManager.getInstance().createIntent(getContext(), id, from);
            } else {
                intent = SdkAdManager.createRewardedIntent(getContext(), id, from, source, placement, false);
            }
            if (intent != null && activity instanceof ScreenResultHost) {
                mRewardedVideoJsCall = request.tracker;
                ((ScreenResultHost) activity).startActivityForResult(intent, RQ_REWARED_VIDEO, AppWebView.this);
            } else {
                ClickEvent result = ClickEvent.error(-1, "invalid source");
                request.tracker.send(result);
            }
        }

        // Parameters are remapped: from becomes actualPlatform, source the platform and placement
        // the ad id, with sources and placements as lists of alternatives. The two disable flags
        // travel as extras to RewardedVideoActivity. Its result comes back under RQ_REWARED_VIDEO
        // like the other rewarded calls.
        @JsApiMethod(name = "rewardedVideo2", permission = 0L)
        public void rewardedVideo2(JsCallMessage request) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }

            JsonObject params = request.params;
            String actualPlatform = JsParamUtils.getStringParam("from", null, params);
            String platform = JsParamUtils.getStringParam("source", null, params);
            String adId = JsParamUtils.getStringParam("placement", null, params);
            String callback = JsParamUtils.getStringParam("callback_url", null, params);
            String callbackInfo = com.facebook.login.XmlHelpers.Ԩ(JsParamUtils.getStringParam("callback_info", null, params));
            boolean disableRequestReward = JsParamUtils.getBooleanParam(params, "disable_request_reward");
            boolean disableShowRewarded = JsParamUtils.getBooleanParam(params, "disable_show_rewarded");

            String[] platforms = JsParamUtils.getStringArrayParam(params, "sources");
            String[] adIds = JsParamUtils.getStringArrayParam(params, "placements");

            if (TextUtils.isEmpty(actualPlatform)) {
                actualPlatform = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
            }

            Intent intent = RewardedVideoActivity.createIntent(getContext(), actualPlatform, platform, adId, platforms, adIds,
                    callback, callbackInfo);
            if (intent != null) {
                intent.putExtra("extra.disable_request_reward", disableRequestReward);
                intent.putExtra("extra.disable_show_rewarded", disableShowRewarded);
            }
            if (intent != null && activity instanceof ScreenResultHost) {
                mRewardedVideoJsCall = request.tracker;
                ((ScreenResultHost) activity).startActivityForResult(intent, RQ_REWARED_VIDEO, AppWebView.this);
            } else {
                ClickEvent result = ClickEvent.error(-1, "invalid source");
                request.tracker.send(result);
            }
        }

        // Answers at once with {"havecache": true or false}, taken from InterstitialAdManager.
        @JsApiMethod(name = "isCachedInterstitial" , permission = 0)
        public void isCachedInterstitial(JsCallMessage request) {
            boolean havecache = InterstitialAdManager.getInstance().hasCache();
            JsonObject params = new JsonObject();
            if (havecache) {
                params.addProperty("havecache", true);
            } else {
                params.addProperty("havecache", false);
            }
            ClickEvent result = ClickEvent.success(params);
            request.tracker.send(result);
        }

        // Same as isCachedInterstitial, but reports RewardedVideoManager's cache state.
        @JsApiMethod(name = "isCachedRewardedVideo" , permission = 0)
        public void isCachedRewardedVideo(JsCallMessage request) {
            boolean havecache = RewardedVideoManager.getInstance().hasCache();
            JsonObject params = new JsonObject();
            if (havecache) {
                params.addProperty("havecache", true);
            } else {
                params.addProperty("havecache", false);
            }

            ClickEvent result = ClickEvent.success(params);
            request.tracker.send(result);
        }

        // source, placement and from must all be present, because JsonObject.get returns null for
        // a missing member and getAsString on that null throws. An empty from falls back to the JS
        // place value. The cached ad's screen reports back under RQ_INTERSTITIAL.
        @JsApiMethod(name = "showCacheInterstitial" , permission = 0)
        public void showCacheInterstitial(JsCallMessage request) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            JsonObject params = request.params;
            String actualPlatform = params.get("source").getAsString();
            String adId = params.get("placement").getAsString();
            String from = params.get("from").getAsString();
            if (TextUtils.isEmpty(from)) {
                from = RewardedVideoToShowEvent.RewardedVideoPlace.JS.vaule;
            }

            Intent intent = AdBroadcastHost.getInstance().createCacheIntent(actualPlatform, adId, from);
            if (intent != null && activity instanceof ScreenResultHost) {
                mInterstitialJsCall = request.tracker;
                ((ScreenResultHost) activity).startActivityForResult(intent, RQ_INTERSTITIAL, AppWebView.this);
            } else {
                ClickEvent result = ClickEvent.error(-1, "invalid source");
                request.tracker.send(result);
            }
        }

        // Stores the tracker and starts a load of id, from, source and placement, all four of
        // which must be present. The answer comes from mInterstitialAdListener, not from
        // onActivityResult. runOnUiThread runs the block immediately when the call is already on
        // the UI thread.
        @JsApiMethod(name = "loadInterstitial" , permission = 0)
        public void loadInterstitial(JsCallMessage request) {
            final Activity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialJsCall = request.tracker;
                    JsonObject params = request.params;
                    String id = params.get("id").getAsString();
                    String from = params.get("from").getAsString();
                    String source  = params.get("source").getAsString();
                    String placement = params.get("placement").getAsString();
                    AdBroadcastHost.getInstance().loadInterstitial(id,from,source,placement,mInterstitialAdListener);
                    new StringBuilder().append("loadInterstitial, adId: ").append(id);
                }
            });
        }

        // Reads ad_id and passes it, with mInterstitialAdListener, to AdBroadcastHost.trackClick.
        // The listener answers the stored tracker.
        @JsApiMethod(name = "showInterstitial" , permission = 0)
        public void showInterstitial(JsCallMessage request) {
            final Activity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialJsCall = request.tracker;
                    JsonObject params = request.params;
                    String id = params.get("ad_id").getAsString();
                    AdBroadcastHost.getInstance().trackClick(id, mInterstitialAdListener);
                    new StringBuilder().append("showInterstitial, adId: ").append(id);
                }
            });
        }


        // image holds comma-separated parts: the first is a header, and every later part is a
        // Base64 image. A lower-cased header ending in png selects .png files; any other header
        // selects .jpg. Parts that fail to decode are skipped. An error is sent when no bitmap
        // decodes or no file gets a Uri. type then picks the target, and every branch recycles all
        // bitmaps after answering.
        @JsApiMethod(name = "shareImage")
        public void shareImage(final JsCallMessage request) {
            final Activity activity = request.activity;
            if (activity == null) {
                return;
            }

            JsonObject params = request.params;
            final String type = params.get("type").getAsString();
            final String pics = params.get("image").getAsString();
            final ClickTracker responder = request.tracker;
            if (TextUtils.isEmpty(pics)) {
                responder.send(ClickEvent.error(-1, "pic is null"));
                return;
            }

            String[] picDatas = pics.split(",");
            if (picDatas.length < 2) {
                responder.send(ClickEvent.error(-1, "pic is error"));
                return;
            }

            final List<Bitmap> bitmaps = new ArrayList<>();
            List<Uri> uris = new ArrayList<>();
            File file = null;
            File shareFile = null;
            // Index 0 is the header, so decoding starts at 1. i also numbers the saved file names,
            // for example <app_name>_1_js_share and <app_name>_2_js_share.
            for (int i = 1; i < picDatas.length; i++) {
                byte[] bytes = Base64.decode(picDatas[i], Base64.DEFAULT);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                    String imageName = activity.getResources().getString(R.string.app_name) + "_" + i + "_js_share";
                    if (picDatas[0].toLowerCase().endsWith("png")) {
                        imageName = imageName + ".png";
                        file = HttpClient.saveBitmap(activity, bitmap, imageName);
                    } else {
                        imageName = imageName + ".jpg";
                        file = HttpClient.saveBitmap(activity, bitmap, imageName);
                    }
                    if (file == null || !file.exists() || !file.isFile()) {
                        responder.send(ClickEvent.error(-1, "pic file is error"));
                        bitmap.recycle();
                    } else {
                        Uri uri = HttpClient.getUri(activity, file);
                        if (uri == null) {
                            responder.send(ClickEvent.error(-1, "pic file is error"));
                            bitmap.recycle();
                        } else {
                            uris.add(uri);
                            // Only the last file saved successfully is kept; the line branch uses
                            // it.
                            shareFile = file;
                        }
                    }
                }
            }

            if (bitmaps.size() == 0) {
                responder.send(ClickEvent.error(-1, "pic is error"));
                return;
            }

            if (uris.size() == 0) {
                responder.send(ClickEvent.error(-1, "pic file is error"));
                return;
            }

            // 分享
            if ("facebook".equals(type)) {

                // A new manager replaces mShareCallbackManager on every facebook image share,
                // dropping any listener set by an earlier link share. As in shareContent, its
                // onShareRequested registers the request code with the host.
                mShareCallbackManager = new FacebookShareCallbackManager(6) {
                    @Override
                    public void onShareRequested(int requestCode, ShareDestination shareChannel, ShareContent shareContent) {
                        new StringBuilder().append("registerShare: ").append(requestCode).append(", ").append(shareChannel);
                        super.onShareRequested(requestCode, shareChannel, shareContent);
                        Activity activity = mActivityReference.get();
                        if (activity != null && activity instanceof ScreenResultHost) {
                            ((ScreenResultHost) activity).setRequestCodeCallback(requestCode, AppWebView.this);
                        }
                    }
                };

                // Every outcome answers the tracker once and recycles the bitmaps. onShareError
                // passes the content's error code when it is non-zero, and -1 otherwise.
                ShareResultListener shareResultListener = new ShareResultListener(){

                    @Override
                    public void onUnknownError(ShareDestination shareChannel, ShareContent shareContent) {
                        ClickEvent result = ClickEvent.error(-1, "onUnknow error");
                        responder.send(result);
                        for (Bitmap bitmap : bitmaps) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }

                    @Override
                    public void onCancel(ShareContent shareContent) {
                        ClickEvent result = ClickEvent.error(-1, "share cancel");
                        responder.send(result);
                        for (Bitmap bitmap : bitmaps) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }

                    @Override
                    public void onShareCancel(ShareDestination shareChannel, ShareContent shareContent) {
                        ClickEvent result = ClickEvent.error(-1, "share is cancel");
                        responder.send(result);
                        for (Bitmap bitmap : bitmaps) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }

                    @Override
                    public void onShareSuccess(ShareDestination shareChannel, ShareContent shareContent) {
                        ClickEvent result = ClickEvent.success(null);
                        responder.send(result);
                        for (Bitmap bitmap : bitmaps) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }

                    @Override
                    public void onShareError(ShareDestination shareChannel, ShareContent shareContent) {
                        ClickEvent result;
                        if (shareContent != null && shareContent.getErrorCode() != 0) {
                            result = ClickEvent.error(shareContent.getErrorCode(), "share is error");
                        } else {
                            result = ClickEvent.error(-1, "share is error");
                        }
                        responder.send(result);
                        for (Bitmap bitmap : bitmaps) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                };

                mShareCallbackManager.setListener(shareResultListener);
                ShareExecutor shareLauncher = new ShareExecutor(activity, mShareCallbackManager);
                shareLauncher.share(new ShareContent(), uris.toArray(new Uri[0]));
            }else if("messenger".equals(type)){

                // messenger and the default branch share only the first image, tiktok shares every
                // Uri, and line passes the path of the last saved file. A result of 0 means
                // success; any other value is sent back as the error code.
                Uri uri = uris.get(0);
                int messenger_result = ShareApps.shareToMessenger(activity,uri);
                if(messenger_result == 0){
                    responder.send(ClickEvent.success(null));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }else{
                    responder.send(ClickEvent.error(messenger_result,"share failed"));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }else if("line".equals(type)){
                int line_result = ShareApps.shareToLine(activity,shareFile.getAbsolutePath());
                if(line_result == 0){
                    responder.send(ClickEvent.success(null));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }else{
                    responder.send(ClickEvent.error(line_result,"share failed"));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }else if("tiktok".equals(type)){
                int tiktok_result = ShareApps.shareToTikTok(activity,uris);
                if(tiktok_result == 0){
                    responder.send(ClickEvent.success(null));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }else{
                    responder.send(ClickEvent.error(tiktok_result,"share failed"));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }else{
                Uri uri = uris.get(0);
                if(ShareApps.shareToSystem(activity,uri)){
                    responder.send(ClickEvent.success(null));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }else{
                    responder.send(ClickEvent.error(-1,"share failed"));
                    for (Bitmap bitmap : bitmaps) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            }

        }

        // Unlike the other screen calls, this one requires the host to be a BaseActivity or a
        // BaseSwipBackActivity; any other activity gets error -1. The popup's result arrives as
        // RQ_ADFLY.
        @JsApiMethod(name = "showPopupBannerAd")
        public void showPopupBannerAd(final JsCallMessage request) {
            Activity activity = request.activity;
            if(activity == null){
                return;
            }
            Intent intent = new Intent(activity,AdflyPopupActivity.class);
            if (activity instanceof BaseActivity) {
                mAdflyJsCall = request.tracker;
                ((BaseActivity) activity).startActivityForResult(intent, RQ_ADFLY, AppWebView.this);
            }else if (activity instanceof BaseSwipBackActivity) {
                mAdflyJsCall = request.tracker;
                ((BaseSwipBackActivity) activity).startActivityForResult(intent, RQ_ADFLY, AppWebView.this);
            }else{
                ClickEvent result = ClickEvent.error(-1,"activity error");
                request.tracker.send(result);
            }
        }

        // xb_offer_id is required, and a missing pkg_name or dplink becomes an empty string. The
        // outcome of the open attempt is reported to the server, and the page is answered only
        // after that request completes.
        @JsApiMethod(name = "openOfferwallApp")
        public void openOfferwallApp(JsCallMessage request) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            JsonObject params = request.params;
            int offerId = params.get("xb_offer_id").getAsInt();
            String pkgName = params.has("pkg_name") ? params.get("pkg_name").getAsString() : "";
            String targetUrl = params.has("dplink") ? params.get("dplink").getAsString() : "";
            boolean opened = ShareApps.openOfferwall(getContext(), pkgName, targetUrl);
            reportOpenOfferwallResult(offerId, opened, request.tracker);
        }

        // reward_text defaults to an empty string and the other texts to null. If no intent is
        // built, or the host is not a ScreenResultHost, the page gets no answer.
        @JsApiMethod(name = "openRewardAdvert")
        public void openRewardAdvert(JsCallMessage request){
            Activity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }

            JsonObject params = request.params;
            String reward_text = JsParamUtils.getStringParam("reward_text", "", params);
            String continue_text = JsParamUtils.getStringParam("continue_text", null, params);
            String bottom_tip_text = JsParamUtils.getStringParam("bottom_tip_text", null, params);
            String style = JsParamUtils.getStringParam("style", null, params);
            String continue_link = JsParamUtils.getStringParam("continue_link", null, params);
            Intent intent = ReceiveRewardActivity.createIntent(activity,null,reward_text,continue_text,bottom_tip_text,continue_link,style);
            if (intent != null && activity instanceof ScreenResultHost) {
                mRewardAdvertJsCall = request.tracker;
                ((ScreenResultHost) activity).startActivityForResult(intent, RQ_REWARD_ADVERT, AppWebView.this);
            }
        }

        // Sets the link_new_window flag for this view and answers success at once. The flag lasts
        // across later page loads until it is changed.
        @JsApiMethod(name = "pageConfig")
        public void pageConfig(JsCallMessage request) {
            JsonObject params = request.params;
            mWebViewConfig.setLinkNewWindow(JsParamUtils.getBooleanParam(params, "link_new_window"));
            request.tracker.send(ClickEvent.success(null));
        }

        // With no signed-in user and login_window true, the login screen is shown first and the
        // request is replayed from onActivityResult. Otherwise the base handler runs directly.
        @Override
        public void openLoginCode(JsCallMessage request) {
            JsonObject params = request.params;
            boolean login_window = params.has("login_window") && params.get("login_window").getAsBoolean();
            if(AppSettings.getCurrentUser() == null && login_window){
                Activity activity = mActivityReference.get();
                if (activity == null) {
                    return;
                }

                if (activity instanceof ScreenResultHost) {
                    mLoginCodeRequestData = request;
                    final Intent intent = LoginActivity.createIntent(getContext(), null, LoginActivity.LoginSource.WEBVIEW.paramValue);
                    ((ScreenResultHost) activity).startActivityForResult(intent, RQ_LOGINCODE_LOGIN, AppWebView.this);
                }
            }else{
                super.openLoginCode(request);
            }
        }

    };

    /**
     * Reports whether the offer app opened, then answers the page with a code that combines both
     * outcomes. Report succeeded and app opened gives 1; succeeded and not opened gives 2; report
     * failed and opened gives 3; failed and not opened gives 4. No answer is sent after destroy.
     */
    private void reportOpenOfferwallResult(int offerwallId, boolean opened, ClickTracker responder) {
        AppApi.reportOfferwallResult(offerwallId, opened, new ResponseCallback<EmptyResult>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!mDestroyed) {
                    reportResult(false);
                }
            }

            @Override
            public void onSuccess(EmptyResult result) {
                if (!mDestroyed) {
                    reportResult(true);
                }
            }

            private void reportResult(boolean success) {
                if (responder == null) {
                    return;
                }
                int rs;
                if (success) {
                    rs = opened ? 1 : 2;
                } else {
                    rs = opened ? 3 : 4;
                }
                JsonObject object = new JsonObject();
                object.addProperty("result", rs);
                ClickEvent result = ClickEvent.success(object);
                responder.send(result);
            }
        });
    }

    /**
     * Answers the pending interstitial tracker from ad callbacks. Each callback posts to the UI
     * thread before touching the shared field, so the field is read and cleared on the same thread
     * as the bridge handlers. Progress and reward report success true. Both error callbacks report
     * success false with error_code and error_msg, still wrapped in ClickEvent.success, so the
     * page reads the outcome from the success field.
     */
    private AdInfoListener mInterstitialAdListener = new AdInfoListener() {
        @Override
        public void onAdLoadError(AdInfo adInfo, int errorCode, String errorMsg) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialJsCall != null) {
                        JsonObject result = new JsonObject();
                        if (adInfo != null) {
                            result.addProperty("id", adInfo.getId());
                            result.addProperty("ad_id", adInfo.getAdId());
                        }
                        result.addProperty("success", false);
                        result.addProperty("error_code",errorCode);
                        result.addProperty("error_msg",errorMsg);
                        ClickEvent jsResult = ClickEvent.success(result);
                        mInterstitialJsCall.send(jsResult);
                        mInterstitialJsCall.release();
                        mInterstitialJsCall = null;
                    }
                }
            });
        }

        @Override
        public void onAdProgress(AdInfo adInfo, long timeConsumed) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialJsCall != null) {
                        JsonObject result = new JsonObject();
                        if (adInfo != null) {
                            result.addProperty("id", adInfo.getId());
                            result.addProperty("ad_id", adInfo.getAdId());
                        }
                        result.addProperty("success", true);
                        ClickEvent jsResult = ClickEvent.success(result);
                        mInterstitialJsCall.send(jsResult);
                        mInterstitialJsCall.release();
                        mInterstitialJsCall = null;
                    }
                }
            });
        }

        @Override
        public void onAdReward(AdInfo adInfo) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialJsCall != null) {
                        JsonObject result = new JsonObject();
                        if (adInfo != null) {
                            result.addProperty("id", adInfo.getId());
                            result.addProperty("ad_id", adInfo.getAdId());
                        }
                        result.addProperty("success", true);
                        ClickEvent jsResult = ClickEvent.success(result);
                        mInterstitialJsCall.send(jsResult);
                        mInterstitialJsCall.release();
                        mInterstitialJsCall = null;
                    }
                }
            });
        }

        @Override
        public void onAdError(AdInfo adInfo, int errorCode, String errorMsg) {
            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialJsCall != null) {
                        JsonObject result = new JsonObject();
                        if (adInfo != null) {
                            result.addProperty("id", adInfo.getId());
                            result.addProperty("ad_id", adInfo.getAdId());
                        }
                        result.addProperty("success", false);
                        result.addProperty("error_code",errorCode);
                        result.addProperty("error_msg",errorMsg);
                        ClickEvent jsResult = ClickEvent.success(result);
                        mInterstitialJsCall.send(jsResult);
                        mInterstitialJsCall.release();
                        mInterstitialJsCall = null;
                    }
                }
            });
        }
    };

    private JsInterfaceProcessor mJSInterfaceProcessor = new JsInterfaceProcessor();

    /**
     * Declared after mJsProvider and mJSInterfaceProcessor because field initializers run in
     * textual order. Moved above them, it would receive null for both.
     */
    private JsCallBridge mJsBridge = new JsCallBridge(mJsProvider, mJSInterfaceProcessor);

    /**
     * Callbacks the host screen implements. Each boolean tells whether the event concerns the URL
     * loaded by startLoad.
     */
    public interface OnActionListener {
        void onClose2();

        void onLoadError(boolean isStartPage, int errorCode, String description, String failingUrl);

        void onPageFinished2(boolean isStartPage);

        void onPageStarted2(boolean isStartPage);

        // 内容页面开始呈现
        void onCommitVisible(boolean isStartPage);

        /**
         * Returning true consumes the navigation before market-link, base-client and new-window
         * handling run.
         */
        boolean shouldOverrideUrl(WebView view, String url);

        /**
         * Sent when the base client intercepts a navigation before the start page has finished
         * loading.
         */
        void onStartPageRedirect();

        /**
         * Receives only titles that differ from the page URL.
         */
        void onTitleReceived(String title);
    }
}

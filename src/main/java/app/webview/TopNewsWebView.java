/*
 * Hosts web pages in a WebView that talks to page scripts in both directions: init installs a
 * link-intercepting client, a chrome client, a download listener and a script interface under two
 * global names, and excuteJavascript sends calls back into the page. Page requests for native
 * screens (login, account binding, file picking, video, sharing, ads) store a pending callback
 * name or ClickTracker, then start a screen with a request code through the host activity.
 * onActivityResult routes each result back by that code and clears the pending entry. attach must
 * run before any load, because init and most handlers read the activity reference and the client
 * it creates. destroy releases every pending tracker and listener before the WebView itself.
 */
package app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.net.bean.ILinkSources;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.share.ShareContent;
import com.calvedor.views.ActivityResultListener;
import com.calvedor.views.BindFacebookActivity;
import com.calvedor.views.LoginActivity;
import com.calvedor.views.ScreenResultHost;
import com.calvedor.views.VideoViewActivity;
import com.xb.topnews.views.account.BindPhoneActivity;
import ads.loader.AdInfoListener;
import ads.AdBroadcastHost;
import api.ApiClient;
import app.ads.AdHelper;
import app.advert.stat.ContentType;
import app.advert.stat.ShareDestination;
import app.common.UrlUtils;
import app.config.AppSettings;
import app.image.CommonUtils;
import api.ResponseParser;
import app.offerwall.web.OfferWallChromeClient;
import app.share.ShareActionsDialog;
import app.share.ShareDispatcher;
import sharebase.FacebookShareCallbackManager;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import jsbridge.JsCallBridge;
import jsbridge.JsCallMessage;
import jsbridge.JsInterfaceProcessor;
import request.RequestBuilder;
import shareexec.ShareExecutor;
import weblevel.WebLevelUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class TopNewsWebView extends WebView implements WebViewBridge, LinkActionListener, ActivityResultListener {

    public static final String TAG = "\u0620";

    /**
     * Distinct request codes that onActivityResult uses to tell results apart. RQ_ADFLY and
     * RQ_INTERSTITIAL are public, so code outside this class can start screens whose results come
     * back here under them.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 101;
    private static final int RQ_LOGIN = 100;
    private static final int RQ_ACCOUNT_BIND = 102;
    private static final int RQ_REWARED_VIDEO = 103;
    private static final int RQ_PAYMENT = 104;
    private static final int RQ_LOGINCODE_LOGIN = 105;
    private static final int RQ_REWARD_ADVERT = 106;
    public static final int RQ_ADFLY = 108;

    public static final int RQ_INTERSTITIAL = 107;

    /**
     * Weak, so this view does not keep the activity alive. attach sets it and destroy clears it.
     * Most handlers call get() on it without checking the reference itself for null, so they rely
     * on attach having run.
     */
    WeakReference<Activity> mActivityReference;
    private long mStartWebLevel;
    private String mStartOriginUrl;
    /**
     * mStartUrl is the URL startLoad actually loads, after any login or user_id decoration.
     * invalidate compares the current page against it to tell the listener whether the start page
     * committed.
     */
    String mStartUrl;
    String mCurrentUrl;
    /**
     * While this is non-null, invalidate never reports a commit.
     */
    public String mFailingUrl;
    View mErrorView;
    public ProgressBar mProgressBar;
    /**
     * Filled by the setWebViewClient override instead of being installed. The client WebView
     * really uses stays webViewClient.
     */
    WebViewClient mOutWebViewClient;
    /**
     * Two chooser callbacks, one taking a single Uri and one an array. The
     * FILE_CHOOSER_RESULT_CODE branch answers whichever is set and then nulls it, so each is
     * answered at most once.
     */
    private ValueCallback<Uri> valueCallback;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * invalidate calls onPageCommitted only while this is false, and sets it to true after the
     * first check that finds content.
     */
    boolean mCommitVisibled = false;
    private boolean mDarkTheme = false;
    public boolean mDestroyed = false;
    /**
     * While true, the lifecycle and theme notifications to the page are skipped. invalidate sets
     * it back to false when content first shows.
     */
    boolean mLoading = false;
    boolean mStartPageLoaded = false;
    WebViewConfig mWebViewConfig = new WebViewConfig();
    private LinkInterceptWebViewClient webViewClient;
    /**
     * Registered with AdBroadcastHost. destroy finds this exact instance by identity to unregister
     * it.
     */
    AdInfoListener mInterstitialAdListener = new AdEventForwarder(this, 0);
    /**
     * Pending page calls, each waiting on one activity result. Its branch in onActivityResult
     * sends one event, releases the tracker and nulls the field.
     */
    ClickTracker mInterstitialJsCall;
    private ClickTracker mPaymentJsCall;
    private String mJsBindAccountCallbackFunc;
    JsCallMessage mLoginCodeRequestData;
    ClickTracker mRewardedVideoJsCall;
    ClickTracker mRewardAdvertJsCall;
    ClickTracker mAdflyJsCall;

    /**
     * Field initializers run in declaration order, so mJsProvider and mJSInterfaceProcessor must
     * stay above mJsBridge, which is built from both.
     */
    private WebBridgeApi mJsProvider = new JsAdBridge(this);
    private JsInterfaceProcessor mJSInterfaceProcessor = new JsInterfaceProcessor();
    private String mJsLoginCallbackFunc;
    private String mAppJsLoginCallbackFunc;
    public JsCallBridge mJsBridge = new JsCallBridge(mJsProvider, mJSInterfaceProcessor);
    /**
     * The object page scripts reach. init adds it under the names vntopnews and xblocal.
     */
    private Object mJSInterface = new JsBridge(this);
    private WebChromeClient webChromeClient = new OfferWallChromeClient(this, 2);
    private DownloadListener mDownloadListener = new DownloadStarter(this);
    ShareDispatcher mShareCallbackManager;
    public PageActionCallback mOnActionListener;


    public TopNewsWebView(Context context) {
        // Below API level 23 the view is built on a configuration context created from a fresh
        // Configuration. From 23 on, the given context is used as it is.
        super(Build.VERSION.SDK_INT < 23
                ? context.createConfigurationContext(new Configuration()) : context);
    }

    public TopNewsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(Build.VERSION.SDK_INT < 23
                ? context.createConfigurationContext(new Configuration()) : context, attrs, defStyleAttr);
    }

    // Lets helper classes set the private file chooser callback.
    public static ValueCallback setValueCallback(TopNewsWebView webView, ValueCallback valueCallback) {
        webView.valueCallback = valueCallback;
        return valueCallback;
    }

    public static void openApp(TopNewsWebView webView, String packageName, boolean report) {
        Activity activity = webView.mActivityReference.get();
    }

    public static void reportOpenAppResult(TopNewsWebView webView, int offerId, boolean opened, ClickTracker jsCall) {
        // Sends the offer id and an open_result of 1 for opened or 2 otherwise. The reply is
        // parsed as an EmptyResult and handed to a StateHolderCallbacks built from the view,
        // jsCall and the flag. For example, offerId 42 that did not open posts xb_offer_id=42 and
        // open_result=2.
        StateHolderCallbacks callback = new StateHolderCallbacks(webView, 9, jsCall, opened);
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec", "/v1/integral_wall/report_open_app");
        RequestBuilder request = new RequestBuilder(url);
        ((HashMap) request.params).put("xb_offer_id", offerId);
        ((HashMap) request.params).put("open_result", opened ? 1 : 2);
        ApiClient.post((String) request.url, request.build().toString(), new ResponseParser(EmptyResult.class), callback);
    }

    /**
     * A screen's listener for the page's actions (controller shown, share tapped, link tapped). It
     * is set through setOnActionListener; the page events it does not override are ignored.
     */
    public interface OnActionListener extends PageActionCallback {
        void onShowController(boolean show);

        void onShareClicked();

        void onLinkClicked();

        @Override
        default void closePage() {
        }

        @Override
        default void onPageLoadStarted() {
        }

        @Override
        default boolean handleUrl(String url) {
            return false;
        }

        @Override
        default void onPageContentVisible(boolean isStartPage) {
        }

        @Override
        default void onPageTitle(String title) {
        }

        @Override
        default void onPageRedirectedBeforeStart() {
        }

        @Override
        default void onPageLoadError(int errorCode, String description, String failingUrl) {
        }
    }

    /** The same report as reportOpenAppResult: tells the backend whether the offer's app opened. */
    public static void notifyOfferwallAppResult(TopNewsWebView webView, int offerId, boolean opened, ClickTracker jsCall) {
        reportOpenAppResult(webView, offerId, opened, jsCall);
    }

    /**
     * Opens the image picker for the page's file input; the pick comes back to this view's
     * onActivityResult under FILE_CHOOSER_RESULT_CODE, which answers filePathCallback.
     */
    public static void openFileChooser(TopNewsWebView webView, String acceptType, boolean captureEnabled) {
        // Unlike most handlers here, this checks for a missing reference, so it returns quietly
        // before attach.
        Activity activity = webView.mActivityReference == null ? null : webView.mActivityReference.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The page's accept type is used as the intent's MIME type.
        intent.setType(acceptType);
        // Only a ScreenResultHost can route the result back to this view's onActivityResult. Any
        // other activity, or a missing picker, falls through and cancels the file input.
        if (activity instanceof ScreenResultHost) {
            try {
                ((ScreenResultHost) activity).startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE, webView);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // No picker could be opened: the page's pending file input is answered with nothing.
        if (webView.filePathCallback != null) {
            webView.filePathCallback.onReceiveValue(null);
            webView.filePathCallback = null;
        }
    }

    /**
     * Turns a Java value into script source text. Strings go through Gson's JsonPrimitive, so they
     * come out quoted and escaped. Arrays of any element type become a bracketed, comma-separated
     * list, formatting each element by recursion. Anything else goes through String.valueOf, so
     * numbers and booleans appear bare and null becomes null. For example, new Object[]{"a", new
     * long[]{7}} becomes ["a",[7]].
     */
    public static String formatJsArg(Object arg) {
        if (arg instanceof String) {
            return new JsonPrimitive((String) arg).toString();
        }

        // Primitive arrays are listed one by one because they are not Object[].
        // java.lang.reflect.Array reads elements of both kinds.
        if (arg instanceof Object[]
                || arg instanceof boolean[]
                || arg instanceof byte[]
                || arg instanceof char[]
                || arg instanceof short[]
                || arg instanceof int[]
                || arg instanceof long[]
                || arg instanceof float[]
                || arg instanceof double[]) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(arg); i++) {
                if (i > 0) sb.append(",");
                sb.append(formatJsArg(Array.get(arg, i)));
            }
            return sb.append("]").toString();
        }
        return String.valueOf(arg);
    }

    /**
     * Must be called before startLoad or loadUrl. Those use the client that init creates here.
     */
    public void attach(Activity activity, View errorView, ProgressBar progressBar) {
        mActivityReference = new WeakReference<>(activity);
        mErrorView = errorView;
        mProgressBar = progressBar;
        // The error and progress views start hidden. A null view is allowed and simply skipped.
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
        init();
    }

    @Override
    public void destroy() {
        // Set first, so invalidate and refreshData stop touching the page while teardown runs.
        mDestroyed = true;

        if (mActivityReference != null) {
            mActivityReference.clear();
        }

        if (webViewClient != null) {
            // Cuts the client's links to the activity and to this view, so callbacks arriving
            // later reach neither.
            webViewClient.contextRef.clear();
            webViewClient.listener = null;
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
            // Both share callback classes are used through this cast, here and in shareToTarget.
            // The code assumes each is a FacebookShareCallbackManager.
            FacebookShareCallbackManager cb = (FacebookShareCallbackManager) mShareCallbackManager;
            cb.release();
            mShareCallbackManager = null;
        }

        AdBroadcastHost host = AdBroadcastHost.getInstance();
        AdInfoListener target = mInterstitialAdListener;
        // Walks the shared listener map with an explicit iterator so matching entries can be
        // removed during the walk without a ConcurrentModificationException. Each entry whose
        // value is this view's listener, compared by identity, is first unregistered by its id
        // from the host's manager.
        for (Iterator<HashMap.Entry<String, AdInfoListener>> it = host.listeners.entrySet().iterator(); it.hasNext(); ) {
            HashMap.Entry<String, AdInfoListener> entry = it.next();
            String id = entry.getKey();
            if (entry.getValue() == target) {
                FacebookShareCallbackManager cb = (FacebookShareCallbackManager) host.facebookManager;
                if (cb != null) cb.unregister(id);
                // now remove entry
                it.remove();
            }
        }
        if (mInterstitialJsCall != null) {
            mInterstitialJsCall.release();
            mInterstitialJsCall = null;
        }
        if (mPaymentJsCall != null) {
            mPaymentJsCall.release();
            mPaymentJsCall = null;
        }
        if (mLoginCodeRequestData != null) {
            mLoginCodeRequestData.tracker.release();
            mLoginCodeRequestData = null;
        }
        if (mRewardAdvertJsCall != null) {
            mRewardAdvertJsCall.release();
            mRewardAdvertJsCall = null;
        }
        mOutWebViewClient = null;

        // The WebView itself is released only after every reference above has been dropped.
        super.destroy();
    }

    @Override
    public void excuteJavascript(String call, Object... args) {
        // Arguments are formatted by formatJsArg, with a comma before every argument after the
        // first, and a closing parenthesis ends the script. It is run with a null result callback,
        // so any value it returns is discarded.
        StringBuilder sb = android.support.v4.media.TextConcat.ފ(call, "(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(",");
            sb.append(formatJsArg(args[i]));
        }
        evaluateJavascript(sb.append(")").toString(), null);
    }

    public String getStartOriginUrl() {
        return mStartOriginUrl;
    }

    public long getStartWebLevel() {
        return mStartWebLevel;
    }

    public void init() {
        Activity activity = mActivityReference.get();
        // Built with the activity as read from the reference here, and this view as its listener.
        webViewClient = new SwitchableWebViewClient(this, activity, this, 0);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Media on the page may start playing without a user gesture.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Goes to super because this class's own setWebViewClient only stores the client and
        // installs nothing.
        super.setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        setDownloadListener(mDownloadListener);
        // A transparent background lets the host layout show through until the page draws.
        setBackgroundColor(Color.TRANSPARENT);
        // Both global names point to the same object, so scripts using either one reach the same
        // handlers.
        addJavascriptInterface(mJSInterface, "vntopnews");
        addJavascriptInterface(mJSInterface, "xblocal");
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Skipped after destroy, when the listener and views have been dropped.
        if (mDestroyed) return;
        String url = getUrl();
        if (url != null && getContentHeight() > 20 && UrlUtils.isSameUrl(url, mCurrentUrl) && mFailingUrl == null) {
            if (!mCommitVisibled) {
                mLoading = false;
                PageActionCallback l = mOnActionListener;
                boolean isTopnews = UrlUtils.isSameUrl(url, mStartUrl);
                if (l != null) l.onPageCommitted(isTopnews);
            }
            if (UrlUtils.isSameUrl(url, mFailingUrl) && getVisibility() == View.VISIBLE) {
                loadUrl("javascript:document.body.innerHTML=''");
                setVisibility(GONE);
            }
            mCommitVisibled = true;
        }
    }

    public boolean isAttached() {
        // True only while attach has run and the activity has not been collected.
        return mActivityReference != null && mActivityReference.get() != null;
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void loadUrl(String url) {
        // The first URL loaded through this view becomes the client's owner: its query-stripped
        // form, the flags looked up for that form, and the full URL. Later loads, including
        // javascript: ones from refreshData, leave them unchanged. webViewClient must already
        // exist, so init must have run.
        if (webViewClient.ownerUrl == null) {
            webViewClient.ownerUrl = UrlUtils.stripQuery(url);
            webViewClient.flags = AdHelper.getKeywordStatsInstance().getUrlFlags(webViewClient.ownerUrl);
            webViewClient.pageUrl = url;
        }
        super.loadUrl(url);
    }

    @Override
    public void onAccountBind(String phoneNumber, String country, String action, String webConfig) {
        Activity activity = mActivityReference.get();
        if (activity == null) return;

        Intent intent;
        // The bind mode is chosen from the country argument. FACEBOOK opens BindFacebookActivity,
        // PHONE opens phone binding with webConfig and phoneNumber, and any other value returns
        // without storing a callback.
        LoginActivity.LoginMode httpCode = LoginActivity.LoginMode.fromValue(country);
        if (httpCode == LoginActivity.LoginMode.FACEBOOK) {
            intent = new Intent(getContext(), BindFacebookActivity.class);
        } else if (httpCode == LoginActivity.LoginMode.PHONE) {
            intent = BindPhoneActivity.createIntent(getContext(), webConfig, phoneNumber);
        } else {
            return;
        }
        // Stored only once a screen is chosen. The RQ_ACCOUNT_BIND branch answers it with 1 for
        // success or 2 otherwise.
        mJsBindAccountCallbackFunc = action;
        if (activity instanceof ScreenResultHost) {
            ((ScreenResultHost) activity).startActivityForResult(intent, RQ_ACCOUNT_BIND, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RQ_LOGIN) {
            // A pending web login callback is answered first, then a pending app login callback.
            // With neither pending, a successful login just reloads the page. The codes sent are 1
            // for success and 2 otherwise.
            if (mJsLoginCallbackFunc != null) {
                boolean success = resultCode == Activity.RESULT_OK;
                if (success) {
                    // Cookies are flushed before the page is told that login succeeded.
                    CommonUtils.flushCookies();
                }
                excuteJavascript(mJsLoginCallbackFunc, success ? 1 : 2);
                mJsLoginCallbackFunc = null;
            } else if (mAppJsLoginCallbackFunc != null) {
                boolean success = resultCode == Activity.RESULT_OK;
                User user = AppSettings.getCurrentUser();
                // The app login callback gets the encoded user id, or an empty string when no user
                // is stored, plus the result code. For example, a successful login calls it with
                // the id and 1.
                String clientToken = user != null ? user.getEncodeUid() : "";
                excuteJavascript(mAppJsLoginCallbackFunc, clientToken, success ? 1 : 2);
                mAppJsLoginCallbackFunc = null;
            } else if (resultCode == Activity.RESULT_OK) {
                reload();
            }
        } else if (requestCode == RQ_ACCOUNT_BIND) {
            boolean success = resultCode == Activity.RESULT_OK;
            if (mJsBindAccountCallbackFunc != null) {
                excuteJavascript(mJsBindAccountCallbackFunc, success ? 1 : 2);
                mJsBindAccountCallbackFunc = null;
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A URI is taken only from an OK result that carries data. A cancel answers the
            // single-Uri callback with null and the array callback with null.
            Uri uri = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(uri);
                valueCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
                filePathCallback = null;
            }
        } else if (requestCode == RQ_REWARED_VIDEO) {
            if (mRewardedVideoJsCall != null) {
                // Builds the page's answer from the result extras. The rewarded field comes from
                // the result code, not from an extra. rewarded_info is attached only when its text
                // parses as JSON; otherwise it is left out silently. A result without data sends
                // error 11 instead.
                if (data != null) {
                    // build response data
                    String id = data.getStringExtra("extra.id");
                    boolean loaded = data.getBooleanExtra("extra.ad_loaded", false);
                    boolean showed = data.getBooleanExtra("extra.ad_showed", false);
                    boolean completed = data.getBooleanExtra("extra.ad_completed", false);
                    boolean rewarded = resultCode == Activity.RESULT_OK;
                    float rewared_value = data.getFloatExtra("extra.rewared_value", 0);
                    String rewared_info = data.getStringExtra("extra.rewared_info");

                    JsonObject jsObj = new JsonObject();
                    jsObj.addProperty("id", id);
                    jsObj.addProperty("loaded", loaded);
                    jsObj.addProperty("showed", showed);
                    jsObj.addProperty("completed", completed);
                    jsObj.addProperty("rewarded", rewarded);
                    jsObj.addProperty("rewarded_value", rewared_value);
                    if (rewared_info != null) {
                        try {
                            JsonElement jsFail = new JsonParser().parse(rewared_info);
                            jsObj.add("rewarded_info", jsFail);
                        } catch (Exception ignored) {
                        }
                    }
                    ClickEvent event = ClickEvent.success(jsObj);
                    mRewardedVideoJsCall.send(event);
                    mRewardedVideoJsCall.release();
                } else {
                    ClickEvent event = ClickEvent.error(11, "result data null.");
                    mRewardedVideoJsCall.send(event);
                    mRewardedVideoJsCall.release();
                }
                // Nulled after release, so the request is answered once and a later result with
                // this code finds nothing pending.
                mRewardedVideoJsCall = null; // clear
            }
        } else if (requestCode == RQ_INTERSTITIAL) {
            if (mInterstitialJsCall != null) {
                if (data != null) {
                    JsonObject jsObj = new JsonObject();
                    // Missing extras count as not shown, because the default is false.
                    boolean success = data.getBooleanExtra("extra.isshow", false);
                    jsObj.addProperty("success", success);
                    ClickEvent event = ClickEvent.success(jsObj);
                    mInterstitialJsCall.send(event);
                    mInterstitialJsCall.release();
                } else {
                    ClickEvent event = ClickEvent.error(11, "result data null.");
                    mInterstitialJsCall.send(event);
                    mInterstitialJsCall.release();
                }
                mInterstitialJsCall = null; // clear
            }
        } else if (requestCode == RQ_LOGINCODE_LOGIN) {
            // Forwards the stored request whatever the result code is. It may pass null if nothing
            // was stored.
            mJsProvider.requestLoginCode(mLoginCodeRequestData);
            mLoginCodeRequestData = null;
        } else if (requestCode == RQ_REWARD_ADVERT) {
            if (mRewardAdvertJsCall != null) {
                JsonObject jsObj = new JsonObject();
                // A result without data counts as continue=false. The event is always sent as a
                // success carrying that flag.
                boolean success = (data != null) && data.getBooleanExtra("result.continue", false);
                jsObj.addProperty("continue", success);
                ClickEvent event = ClickEvent.success(jsObj);
                mRewardAdvertJsCall.send(event);
                mRewardAdvertJsCall.release();
                mRewardAdvertJsCall = null;
            }
        } else if (requestCode == RQ_ADFLY) {
            if (mAdflyJsCall != null) {
                ClickEvent event;
                if (data != null) {
                    // A true show.result sends success with no payload. Otherwise error -1 is sent
                    // with the error tips, which may be null; a missing intent uses the message
                    // "data is null".
                    boolean showResult = data.getBooleanExtra("show.result", false);
                    String showErrorTips = data.getStringExtra("show.error_tips");
                    if (showResult) {
                        event = ClickEvent.success(null);
                    } else {
                        event = ClickEvent.error(-1, showErrorTips);
                    }
                } else {
                    event = ClickEvent.error(-1, "data is null");
                }
                mAdflyJsCall.send(event);
            }
            // Cleared even when no call was pending.
            mAdflyJsCall = null;
        }
        // Every result, including those handled above, is also passed to the share manager, so
        // screens started by the share flow can finish their callbacks.
        if (mShareCallbackManager != null) {
            FacebookShareCallbackManager cb = (FacebookShareCallbackManager) mShareCallbackManager;
            cb.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAppLogin(String redirectUrl, String country, String userId, String action) {
        Activity activity = mActivityReference.get();
        if (activity == null) return;
        // No login mode is passed. The result comes back through the app-login branch of
        // onActivityResult, which adds the user token.
        Intent intent = LoginActivity.createIntent(getContext(),
                redirectUrl, country, userId, null);
        mAppJsLoginCallbackFunc = action;
        if (activity instanceof ScreenResultHost) {
            ((ScreenResultHost) activity).startActivityForResult(intent, RQ_LOGIN, this);
        }
    }

    public void onAppear() {
        // Like the other page notifications below, this is skipped while a load is in progress as
        // tracked by mLoading.
        if (isLoading()) return;
        excuteJavascript("vnnative.onappear");
    }

    public void onBackground() {
        if (isLoading()) return;
        excuteJavascript("vnnative.onbackground");
    }

    @Override
    public void onClose() {
        if (mOnActionListener != null) {
            mOnActionListener.onClose();
        }
    }

    public void onDisappear() {
        if (isLoading()) return;
        excuteJavascript("vnnative.ondisappear");
    }

    @Override
    public void onFollowClicked(long id, boolean checked, int position) {
        // do nothing
    }

    public void onForeground() {
        if (isLoading()) return;
        excuteJavascript("vnnative.onforeground");
    }

    @Override
    public void onLogin(String redirectUrl, String country, String userId, String loginMode, String action) {
        Activity activity = mActivityReference.get();
        if (activity == null) return;
        Intent intent;
        // The mode string is mapped to a LoginMode and passed along as fromValue returns it. The
        // callback goes to the web-login branch of onActivityResult.
        LoginActivity.LoginMode login = LoginActivity.LoginMode.fromValue(loginMode);
        intent = LoginActivity.createIntent(getContext(), redirectUrl, country, userId, login);
        mJsLoginCallbackFunc = action;
        if (activity instanceof ScreenResultHost) {
            ((ScreenResultHost) activity).startActivityForResult(intent, RQ_LOGIN, this);
        }
    }


    @Override
    public void onPlayVideo(String url) {
        Activity activity = mActivityReference.get();
        if (activity == null) return;
        Intent intent = VideoViewActivity.creatIntent(getContext(), url);
        activity.startActivity(intent);
        // The video screen uses a custom enter animation and no exit animation.
        activity.overridePendingTransition(R.anim.activity_from_center, 0);
    }

    public void onScrollTop() {
        if (isLoading()) return;
        excuteJavascript("vnnative.onscrolltop");
    }

    @Override
    public void onShareUrl(String content, String imageUrl, String to, News.ContentSpan span, String callback, String url) {
        // Chooses a share path by destination name. Callback codes are 0 for success and 2 for
        // failure, and a null or empty callback means nothing is reported. Three destinations go
        // through shareToTarget, several are sent as direct intents, and any unmatched name opens
        // the share dialog.
        if (TextUtils.equals(to, ShareDestination.FACEBOOK.destName)) {
            shareToTarget(ShareDestination.FACEBOOK, content, imageUrl, span, callback, url);
        } else if (TextUtils.equals(to, ShareDestination.MESSENGER.destName)) {
            shareToTarget(ShareDestination.MESSENGER, content, imageUrl, span, callback, url);
        } else if (TextUtils.equals(to, ShareDestination.LINE.destName)) {
            shareToTarget(ShareDestination.LINE, content, imageUrl, span, callback, url);
        } else if (TextUtils.equals(to, ShareDestination.ZALO.destName)) {
            boolean result = ShareIntents.shareTextToZalo(getContext(), content, imageUrl);
            if (result) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            } else {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
        } else if (TextUtils.equals(to, ShareDestination.WHATSAPP.destName)) {
            String data = null;
            try {
                // The image URL is URL-encoded before it is handed to the share helper. If
                // encoding fails, data stays null, the share is skipped and failure is reported.
                data = URLEncoder.encode(imageUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
            boolean result = false;
            if (!TextUtils.isEmpty(data)) {
                result = ShareIntents.shareToWhatsapp(getContext(), data);
            }
            if (result) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 0);
                }
            } else {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
            }
        } else if (TextUtils.equals(to, ShareDestination.OTHER.destName)) {
            // Reported as success as soon as the chooser is started, whether or not the user
            // completes a share.
            ShareIntents.shareTextChooser(getContext(), content, imageUrl);
            if (!TextUtils.isEmpty(callback)) {
                excuteJavascript(callback, 0);
            }
        } else if (TextUtils.equals(to, ShareDestination.VIBER.destName)) {
            Context context = getContext();
            Intent shareIntent = new Intent();
            // Targets one package's share activity explicitly and sends the imageUrl argument as
            // the share text. If that app is absent, startActivity throws
            // ActivityNotFoundException, which is reported as 2.
            shareIntent.setComponent(new ComponentName("com.viber.voip", "com.viber.voip.WelcomeShareActivity"));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            if (content != null) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, content);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
            // NEW_TASK is needed because getContext() is not always an Activity; below API level
            // 23 it is a configuration context.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
                return;
            }
            if (!TextUtils.isEmpty(callback)) {
                excuteJavascript(callback, 0);
            }
        } else if (TextUtils.equals(to, ShareDestination.KAKAOTALK.destName)) {
            Context context = getContext();
            Intent shareIntent = new Intent();
            shareIntent.setComponent(new ComponentName("com.kakao.talk", "com.kakao.talk.activity.SplashConnectActivity"));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            if (content != null) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, content);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                if (!TextUtils.isEmpty(callback)) {
                    excuteJavascript(callback, 2);
                }
                return;
            }
            if (!TextUtils.isEmpty(callback)) {
                excuteJavascript(callback, 0);
            }
        } else if (TextUtils.equals(to, ShareDestination.MESSENGER_SYSTEM.destName)) {
            Context context = getContext();
            Intent shareIntent = new Intent();
            shareIntent.setComponent(new ComponentName("com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler"));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            if (content != null) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, content);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                // If the explicit component is missing, the lite share helper is tried, and its
                // result decides between code 0 and code 2.
                boolean result = ShareIntents.shareToMessengerLite(getContext(), content, imageUrl);
                if (result) {
                    if (!TextUtils.isEmpty(callback)) {
                        excuteJavascript(callback, 0);
                    }
                } else {
                    if (!TextUtils.isEmpty(callback)) {
                        excuteJavascript(callback, 2);
                    }
                }
                return;
            }
            if (!TextUtils.isEmpty(callback)) {
                excuteJavascript(callback, 0);
            }
        } else {
            Activity activity = mActivityReference.get();
            if (activity == null) return;

            // Created only if no manager exists yet. Whichever of this path or shareToTarget runs
            // first picks the manager class, and that manager is then reused by both.
            if (mShareCallbackManager == null) {
                mShareCallbackManager = new ShareRequestCallbackAlt(this);
            }
            ShareContent share = new ShareContent(ContentType.LINK, imageUrl, content, span);

            ShareActionsDialog dlg = new ShareActionsDialog(activity);
            ShareJsCallback cb = new ShareJsCallback(activity, this, callback, url);
            dlg.bindHandlers(mShareCallbackManager, cb);
            dlg.showDialog(share);
        }
    }

    public void onTabSwitch() {
        if (isLoading()) return;
        excuteJavascript("vnnative.onTabSwitch");
    }

    public void onThemeChanged(boolean dark) {
        if (isLoading()) return;
        // The page receives "night" or "default".
        excuteJavascript("vnnative.ontheme", dark ? "night" : "default");
    }

    public void onUserChanged(User user) {
        if (isLoading()) return;
        // Only pages whose flags require login get the user. The user is serialized by Gson with
        // snake_case field names, so a field named someField is sent as some_field. After a logout
        // the page gets an empty string.
        long flags = AdHelper.getKeywordStatsInstance().getUrlFlags(mCurrentUrl);
        if (WebLevelUtils.requiresLogin(flags)) {
            AdEventHelper.trackUrl(mCurrentUrl);
            excuteJavascript("vnnative.onuser", user != null ? new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().toJsonTree(user).toString() : "");
        }
    }

    public void refreshData() {
        if (isLoading() || mDestroyed) return;
        // Calls the page's global refreshData through a javascript: URL. The overridden loadUrl
        // already has an owner by now, so the owner is left unchanged.
        loadUrl("javascript:refreshData()");
    }

    public void setOnActionListener(PageActionCallback l) {
        mOnActionListener = l;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only stores the client. The internal client installed by init stays in charge of the
        // WebView.
        mOutWebViewClient = client;
    }

    public void setWebViewLinkSources(Parcelable sources) {
        // Does nothing before init has created the client.
        if (webViewClient == null) return;
        webViewClient.sourcesInfo = sources;
    }

    public void startLoad(String url) {
        if (webViewClient == null) return;
        // The undecorated URL is kept, while mStartUrl may receive extra parameters.
        mStartOriginUrl = url;
        // When the link sources report 0, the URL is loaded as it is and mStartWebLevel keeps its
        // earlier value. Otherwise the flags decide. A login requirement swaps in the login URL
        // and tracks it. Failing that, bit 0x1 appends user_id with the encoded uid, or an empty
        // value. For example, flags 0x1 without a login requirement turn url into url plus a
        // user_id parameter.
        if ((webViewClient.sourcesInfo instanceof ILinkSources) && ((ILinkSources) (webViewClient.sourcesInfo)).getSources() == 0) {
            mStartUrl = url;
        } else {
            mStartWebLevel = AdHelper.getKeywordStatsInstance().getUrlFlags(url);
            if (WebLevelUtils.requiresLogin(mStartWebLevel)) {
                mStartUrl = AdEventHelper.buildLoginUrl(url);
                AdEventHelper.trackUrl(mStartUrl);
            } else if ((mStartWebLevel & 0x1) == 0x1) {
                User user = AppSettings.getCurrentUser();
                mStartUrl = AdEventHelper.appendParam(url, "user_id", user != null ? user.getEncodeUid() : "");
            } else {
                mStartUrl = url;
            }
        }

        loadUrl(mStartUrl);
    }

    public void switchFollowButton(long id, boolean followed) {
        if (mLoading) return;
        // The id is wrapped twice, so formatJsArg nests it. For id 5 and followed set to true, the
        // arguments sent are "unfollow" and [[5]].
        excuteJavascript("switchBtnType", followed ? "unfollow" : "follow", new Object[]{new long[]{id}});
    }

    public final void shareToTarget(ShareDestination dest, String title, String image, News.ContentSpan span, String callbackFunc, String callbackUrl) {
        Activity activity = mActivityReference.get();
        if (activity == null) return;

        // The manager is created on first use. Its shareCallback is replaced on every call, so
        // only the latest request's page callback receives the share result.
        if (mShareCallbackManager == null) {
            mShareCallbackManager = new ShareRequestCallback(this);
        }
        ShareJsCallback cb = new ShareJsCallback(activity, this, callbackFunc, callbackUrl);
        ((FacebookShareCallbackManager) mShareCallbackManager).shareCallback = cb;
        ShareContent share = new ShareContent(ContentType.LINK, image, title, span);
        new ShareExecutor(activity, mShareCallbackManager).execute(dest, share);
    }
}

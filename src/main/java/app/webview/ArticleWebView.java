/*
 * Wraps the article-detail WebView: the constructor registers four JavaScript interfaces and a
 * jsbridge handler, loadArticleUrl loads the article, and invalidate reacts to the first render of
 * targetUrl by updating the hosting NewsDetailActivity's buttons, load statistics, follow button
 * and scroll position. Calls from native code into the page go through excuteJavascript, which
 * turns the arguments into JavaScript source with formatJsArg. The follow-button methods and the
 * render hook compare URL-decoded addresses, so they act only on the article page and not on pages
 * opened from it. destroy sets isDestroyed and drops references and interfaces, and invalidate
 * checks that flag before touching any of them.
 */
package app.webview;

import android.app.Activity;
import sharebase.FacebookShareCallbackManager;
import com.xb.xb_offerwall.webview.BaseWebView;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ArticleCacheUtil;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.net.bean.User;
import com.calvedor.views.ActivityResultListener;
import com.xb.topnews.views.article.DeferredActionRunnable;
import com.xb.topnews.views.article.DetailLoadErrorCallback;
import com.xb.topnews.views.article.NewsDetailActivity;

import deeplink.UserSession;
import app.ads.AdHelper;
import app.common.UrlUtils;
import app.config.AppSettings;
import app.image.CommonUtils;
import app.image.HttpStats;
import app.image.NewsLoadInfo;
import app.dispatch5.ActivityRegistry;
import app.events.JsEvent;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import jsbridge.RequestHandler;
import jsbridge.JsCallBridge;
import jsbridge.JsInterfaceProcessor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.util.HashSet;

/**
 * 新闻详情页 WebView 封装
 * 处理 JS 交互以及正文加载完成后的界面更新。
 */
public final class ArticleWebView extends BaseWebView implements WebViewBridge, ActivityResultListener {

    public static boolean sDebug;
    public WeakReference<Activity> activityRef;
    public RequestHandler pluginClient;
    public LinkInterceptWebViewClient webViewState;
    public String originalUrl;
    public String targetUrl;
    /**
     * Waits for the activity result with request code 107; onActivityResult reports to it once and
     * then sets it back to null.
     */
    public ClickTracker pendingCallback;
    public NewsDetailHolder actionListener;
    public BridgeTarget clickListener;
    public GestureDetector gestureDetector;
    public BridgeHost uiChangeListener;
    public View loadingView;
    public String emptyUrl;
    /**
     * Set true at the end of invalidate's render handling, so later redraws return early.
     */
    public boolean isReady;
    public boolean isDestroyed;
    public boolean adReported;
    public boolean switchLocked;
    public boolean autoReload;
    public View authorView;
    public float authorBottomDefault;
    /**
     * A positive value here takes precedence over authorBottomDefault in getAuthorBottom.
     */
    public float authorBottomMeasured;
    public NativeAdHolder adImpressionListener;
    public FacebookShareCallbackManager pluginResultHandler;
    public NewsLoadInfo newsLoadInfo;
    public HashSet recordedIds;
    public String[] keywords;
    public int keywordCount;

    public ArticleWebView(Context context) {
        super(context);
        // The weak reference holds null when the context is not an Activity, so activityRef.get()
        // may return null.
        activityRef = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        // The client receives the context as a LinkActionListener only if it implements that
        // interface; otherwise it gets null.
        webViewState = new SwitchableWebViewClient(this, activityRef.get(),
                context instanceof LinkActionListener ? (LinkActionListener) context : null, 1);
        setWebViewClient(webViewState);
        // The article page's scripts call these four names; destroy() removes the same ones.
        addJavascriptInterface(new ClickBridge(this), "ok");
        addJavascriptInterface(new ArticleLayoutBridge(this), "MyApp");
        addJavascriptInterface(new WebJsBridge(this), "vntopnews");
        addJavascriptInterface(new AdPositionBridge(this), "adLocate");
        // The page's "jsbridge" messages run ShareJsHandler's methods.
        pluginClient = new JsCallBridge(new ShareJsHandler(this), new JsInterfaceProcessor());
    }

    @Override
    public void destroy() {
        // Set first, so an invalidate that arrives during or after teardown returns before it
        // reaches the references cleared below.
        isDestroyed = true;
        activityRef.clear();
        webViewState.contextRef.clear();
        webViewState.listener = null;
        loadingView = null;
        authorView = null;
        actionListener = null;
        newsLoadInfo = null;
        // 移除 JS 接口
        removeJavascriptInterface("ok");
        removeJavascriptInterface("MyApp");
        removeJavascriptInterface("vntopnews");
        removeJavascriptInterface("adLocate");
        if (pluginResultHandler != null) {
            pluginResultHandler.release();
            pluginResultHandler = null;
        }
        // The parent WebView is destroyed last, after the interfaces and listeners are detached.
        super.destroy();
    }

    @Override
    public void excuteJavascript(String methodname, Object... params) {
        // Builds a call such as switchBtnType('hide',[42]) from the name plus "hide" and new
        // long[]{42}; a long[] passed alone counts as one vararg element.
        StringBuilder builder = new StringBuilder();
        builder.append(methodname);
        builder.append("(");
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                builder.append((","));
            }
            builder.append(formatJsArg(params[i]));
        }
        builder.append(")");
        evaluateJavascript(builder.toString(), null);
    }

    public float getAuthorBottom() {
        // Falls back to the default when nothing positive has been measured, so 0 or a negative
        // value counts as not measured.
        return authorBottomMeasured > 0 ? authorBottomMeasured : authorBottomDefault;
    }

    @Override
    public void invalidate() {
        // Runs on every redraw, so each check below must pass before the one-time page handling
        // runs.
        super.invalidate();
        if (isDestroyed) {
            return;
        }
        String currentUrl = getUrl();
        if (currentUrl == null) {
            return;
        }
        try {
            // Decoded so that a percent-encoded address still compares equal to targetUrl.
            currentUrl = URLDecoder.decode(currentUrl);
        } catch (Exception e) {
            // ignore: fall back to raw url
        }
        // A content height of 20 or less means nothing has rendered yet, and a different URL means
        // the WebView is showing some other page.
        if (getContentHeight() <= 20 || !TextUtils.equals(currentUrl, targetUrl)) {
            return;
        }
        if (emptyUrl != null) {
            return;
        }
        // 页面内容渲染后只处理一次
        if (adReported) {
            return;
        }
        switchLocked = false;
        if (TextUtils.equals(currentUrl, emptyUrl)) {
            loadUrl("javascript:document.body.innerHTML=''");
            setVisibility(GONE);
        } else {
            // Decoded the same way as currentUrl, so both sides of the comparison are in the same
            // form.
            String normalizedUrl = originalUrl;
            try {
                normalizedUrl = URLDecoder.decode(originalUrl);
            } catch (Exception e) {
                // ignore: fall back to raw originalUrl
            }
            boolean isOriginalUrl = TextUtils.equals(currentUrl, normalizedUrl);
            if (actionListener != null) {
                User author = null;
                // The HTTP stats are read once and newsLoadInfo is cleared, so a later pass cannot
                // report them again.
                HttpStats stats = newsLoadInfo != null ? newsLoadInfo.httpInfo : null;
                newsLoadInfo = null;
                // actionListener must be a DetailLoadErrorCallback here, or the cast throws.
                DetailLoadErrorCallback callback = (DetailLoadErrorCallback) actionListener;
                NewsDetailActivity activity = callback.activity;
                // 更新详情页按钮、加载统计和关注状态
                if (!activity.mDestoryed) {
                    boolean canGoBack = activity.mNewsWebView.canGoBack();
                    // The close button appears only when the WebView has history to go back to.
                    activity.btnClose.setVisibility(!canGoBack ? GONE : VISIBLE);
                    if (AppSettings.getBoolean("key.auto_translate", false)) {
                        activity.btnTranslate.setVisibility(VISIBLE);
                    } else {
                        activity.btnTranslate.setVisibility(GONE);
                    }
                    // The first-load work runs once per activity, and only when the rendered page
                    // is the article itself.
                    if (isOriginalUrl && !activity.mNewsLoaded) {
                        activity.mNewsLoaded = true;
                        if (activity.mNewsDetailLoadInfo != null) {
                            // Visible time is now minus the page start: a start at 1000 ms and a
                            // render at 1800 ms give 800.
                            activity.mNewsDetailLoadInfo.setVisibleUsedMs(System.currentTimeMillis()
                                    - activity.mPageLoadTime);
                            if (stats != null) {
                                activity.mNewsDetailLoadInfo.setHttpSuccess(stats.success);
                                activity.mNewsDetailLoadInfo.setHttpCost(stats.cost);
                            }
                            if (CommonUtils.isMainProcess(activity)) {
                                GuideFunnelTracker.getInstance().reportArticleVisible();
                            } else {
                                GuideFunnelTracker.getInstance();
                                if (GuideFunnelTracker.isInstalledToday()) {
                                    if (!AppSettings.getBoolean("key.first_install_read_ended", false)) {
                                        ActivityRegistry.getDefault().post(new JsEvent(true, false));
                                    }
                                }
                            }
                        }
                        if (activity.mNews != null) {
                            author = activity.mNews.getAuthor();
                        }
                        // The author's own article hides the follow button; other authors get it
                        // only when their id is positive.
                        if (AdEventHelper.isSameUser(author, AppSettings.getCurrentUser())) {
                            activity.mNewsWebView.hideFollowButton(author.getId());
                        } else if (author != null && author.getId() > 0L) {
                            activity.mNewsWebView.updateFollowButton(author.getId(), author.isFollow());
                        }
                        boolean showComment = TextUtils.equals(activity.getIntent().getAction(),
                                "action.show_comment");
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new DeferredActionRunnable(callback, 1), 300L);
                        if (showComment) {
                            activity.setHeightFooter();
                        } else {
                            // The saved position holds the list index and the top offset, restored
                            // with setSelectionFromTop.
                            int[] position = ArticleCacheUtil.getReadPosition(activity.getApplicationContext(),
                                    activity.mContentId);
                            activity.mListView.setSelectionFromTop(position[0], position[1]);
                        }
                        activity.mCountDownRewardWindowManager.showRewardWindow();
                    }
                }
                // The page reports its text length through the MyApp interface registered in the
                // constructor; this line runs whenever actionListener is set, even when the page
                // is not the article.
                loadUrl("javascript:MyApp.bodyLength(document.body.innerText.length)");
            }
        }
        loadingView.setVisibility(GONE);
        adReported = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a pending tracker with request 107 gets a result: success is read from
        // extra.isshow, and missing data becomes error 11.
        if (requestCode == 107 && pendingCallback != null) {
            ClickEvent result;
            if (data != null) {
                JsonObject json = new JsonObject();
                json.addProperty("success", data.getBooleanExtra("extra.isshow", false));
                result = ClickEvent.fromJson(json);
                pendingCallback.report(result);
                pendingCallback.finish();
            } else {
                result = ClickEvent.error(11, "result data null.");
                pendingCallback.report(result);
                pendingCallback.finish();
            }
            pendingCallback = null;
        }
        // Every result also goes to the share handler, whatever its request code.
        if (pluginResultHandler != null) {
            pluginResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each touch first and stops the WebView's own handling when it
        // consumes one.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnActionListener(NewsDetailHolder listener) {
        actionListener = listener;
    }

    public void setOnAdImpressionListener(NativeAdHolder listener) {
        adImpressionListener = listener;
    }

    public void setOnClickListener(BridgeTarget listener) {
        clickListener = listener;
    }

    public void setOnUiChangeListener(BridgeHost listener) {
        uiChangeListener = listener;
    }

    public final void hideFollowButton(long uid) {
        // Does nothing while switchLocked is set; invalidate clears it once the page renders.
        if (switchLocked) {
            return;
        }
        String currentUrl = getUrl();
        String decoded = null;
        if (currentUrl != null) {
            decoded = getUrl();
            try {
                decoded = URLDecoder.decode(decoded);
            } catch (Exception e) {
                // ignore: fall back to raw url
            }
        }
        String refactoredUrl = null;
        if (originalUrl != null) {
            refactoredUrl = originalUrl;
            try {
                refactoredUrl = URLDecoder.decode(originalUrl);
            } catch (Exception e) {
                // ignore: fall back to raw originalUrl
            }
        }
        // The script runs only when the decoded current URL matches the decoded article URL, so
        // pages opened from the article never receive it.
        if (TextUtils.equals(decoded, refactoredUrl)) {
            excuteJavascript("switchBtnType", "hide", new long[]{uid});
        }
    }

    public final void loadArticleUrl(String url) {
        originalUrl = url;
        // Clearing history makes canGoBack start out false for the new article, which hides the
        // close button in invalidate.
        clearHistory();
        LinkInterceptWebViewClient client = webViewState;
        // Only the first load fills in the client's owner URL, flags and page URL; later loads
        // keep those values.
        if (client.ownerUrl == null) {
            client.ownerUrl = UrlUtils.stripQuery(url);
            client.flags = AdHelper.getKeywordStatsInstance().getUrlFlags(client.ownerUrl);
            client.pageUrl = url;
        }
        autoReload = false;
        // Loading the URL already shown triggers a reload instead of a new navigation.
        if (TextUtils.equals(url, getUrl())) {
            reload();
        } else {
            loadUrl(url);
        }
    }

    public final void updateFollowButton(long uid, boolean isFollow) {
        // Applies the same lock and URL check as hideFollowButton; isFollow true sets the button
        // to "unfollow".
        if (switchLocked) {
            return;
        }
        String currentUrl = getUrl();
        String decoded = null;
        if (currentUrl != null) {
            decoded = getUrl();
            try {
                decoded = URLDecoder.decode(decoded);
            } catch (Exception e) {
                // ignore: fall back to raw url
            }
        }
        String refactoredUrl = null;
        if (originalUrl != null) {
            refactoredUrl = originalUrl;
            try {
                refactoredUrl = URLDecoder.decode(originalUrl);
            } catch (Exception e) {
                // ignore: fall back to raw originalUrl
            }
        }
        if (TextUtils.equals(decoded, refactoredUrl)) {
            excuteJavascript("switchBtnType", isFollow ? "unfollow" : "follow", new long[]{uid});
        }
    }

    public static String formatJsArg(Object obj) {
        if (obj instanceof String) {
            // A string is placed between single quotes as it is, so "a" becomes 'a'.
            return ("'" + obj + "'");
        } else if (obj instanceof Object[]
                || obj instanceof boolean[]
                || obj instanceof byte[]
                || obj instanceof char[]
                || obj instanceof short[]
                || obj instanceof int[]
                || obj instanceof long[]
                || obj instanceof float[]
                || obj instanceof double[]) {
            StringBuilder param = new StringBuilder("[");
            // Primitive and object arrays go through java.lang.reflect.Array, and nested elements
            // are formatted recursively, so new Object[]{"a",1} becomes ['a',1].
            for (int i = 0; i < Array.getLength(obj); i++) {
                if (i > 0) {
                    param.append(",");
                }
                param.append(formatJsArg(Array.get(obj, i)));
            }
            param.append("]");
            return param.toString();
        } else {
            // Everything else goes through String.valueOf, so null becomes null and true becomes
            // true.
            return String.valueOf(obj);
        }
    }
}

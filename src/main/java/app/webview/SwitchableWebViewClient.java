/*
 * Acts as the WebViewClient for two kinds of view, picked by mode. Mode 0 treats the view as a
 * TopNewsWebView: most callbacks are forwarded to its outer client, then its loading, progress and
 * error-view state is updated and its action listener notified. Other modes treat it as an
 * ArticleWebView: percent-decoded URLs are compared with its target and original URLs to show the
 * author view on failure, serve bundled assets and handle share links; SSL errors get this
 * handling only in mode 1. onPageStarted records the URL the error callbacks filter on and resets
 * per-load flags, so it must precede them.
 */
package app.webview;


import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.AdHelper;
import app.advert.stat.ShareDestination;
import app.browser.CustomTabsController;
import app.cache.CachedResourceStream;
import sharebase.FacebookShareCallbackManager;
import app.common.UrlUtils;
import deeplink2.DeepLinks;
import app.files.PathSanitizer;
import app.net.MarketLinkOpener;
import app.share.ShareActionsDialog;
import app.share.ShareListener;
import app.share.ShareStatReporter;
import shareexec.ShareExecutor;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.views.article.DetailLoadErrorCallback;
import com.xb.topnews.views.article.NewsDetailActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public final class SwitchableWebViewClient extends LinkInterceptWebViewClient {
    /**
     * Chooses the branch in every callback: 0 selects the TopNewsWebView handling and any other
     * value the ArticleWebView handling, except in onReceivedSslError, where only 1 does.
     */
    public final int mode;
    /**
     * Each callback casts this to TopNewsWebView in mode 0 or to ArticleWebView otherwise, so it
     * must be of the type matching mode or the cast throws ClassCastException.
     */
    public final WebView webView;

    public SwitchableWebViewClient(WebView webView, Activity activity, LinkActionListener adImpListener, int mode) {
        super(activity, adImpListener);
        this.mode = mode;
        this.webView = webView;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onLoadResource(view, url);
                TopNewsWebView tnView = (TopNewsWebView) webView;
                // The outer client is skipped once the view is destroyed or when none was set;
                // onLoadResource keeps no state of its own.
                if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                    tnView.mOutWebViewClient.onLoadResource(view, url);
                }
                break;
            default:
                super.onLoadResource(view, url);
                break;
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onPageCommitVisible(view, url);
                TopNewsWebView tnView = (TopNewsWebView) webView;
                if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                    // onPageCommitVisible exists on WebViewClient only from API 23 (M), hence the
                    // version guard around forwarding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tnView.mOutWebViewClient.onPageCommitVisible(view, url);
                    }
                }
                if (!tnView.mDestroyed) {
                  final boolean isStartUrl = UrlUtils.isSameUrl(url, tnView.mStartUrl);
                  // mCommitVisibled is cleared in onPageStarted, so onCommitVisible fires at most
                  // once per page load even if several commits arrive, with isStartUrl telling
                  // whether the URL matches mStartUrl under UrlUtils.isSameUrl; the flag is set
                  // whether or not a listener exists.
                  if (!tnView.mCommitVisibled && tnView.mOnActionListener != null) {
                      tnView.mOnActionListener.onCommitVisible(isStartUrl);
                  }
                  tnView.mCommitVisibled = true;
                }
                break;
            default:
                super.onPageCommitVisible(view, url);
                ArticleWebView aView = (ArticleWebView) webView;
                if (!aView.isDestroyed) {
                    String causeUrl = null;
                    String oriUrl = null;

                    try {
                        causeUrl = url != null ? URLDecoder.decode(url) : null;
                    } catch (Exception e) {
                        causeUrl = url;
                    }

                    try {
                        oriUrl = aView.originalUrl != null ? URLDecoder.decode(aView.originalUrl) : null;
                    } catch (Exception e) {
                        oriUrl = aView.originalUrl;
                    }
                    boolean originUrl = TextUtils.equals(causeUrl, oriUrl);
                    // isReady is set on each commit while the view is alive and cleared again in
                    // onPageStarted.
                    aView.isReady = true;
                }
                break;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        switch (mode) {
            case 0:
                super.onPageFinished(view, url);
                TopNewsWebView tnView = (TopNewsWebView) webView;
                if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                    tnView.mOutWebViewClient.onPageFinished(view, url);
                }
                if (!tnView.mDestroyed) {
                  // mLoading, set in onPageStarted, is cleared here; onLoadFinished is told
                  // whether the finished URL matches mStartUrl.
                  tnView.mLoading = false;
                  final boolean isStartUrl = UrlUtils.isSameUrl(url, tnView.mStartUrl);
                  if (tnView.mOnActionListener != null) {
                      tnView.mOnActionListener.onLoadFinished(isStartUrl);
                  }
                  // mStartPageLoaded is never reset in this class, so once the start page has
                  // finished, shouldOverrideUrlLoading stops reporting onRedirectBeforeStart.
                  if (isStartUrl) {
                      tnView.mStartPageLoaded = true;
                  }
                  if (tnView.mProgressBar != null) {
                      tnView.mProgressBar.setVisibility(View.GONE);
                  }
                }
                break;
            default:
                super.onPageFinished(view, url);
                break;
        }


    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 0:
                super.onPageStarted(view, url, favicon);
                TopNewsWebView tnView = (TopNewsWebView) webView;
              if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                  tnView.mOutWebViewClient.onPageStarted(view, url, favicon);
              }
              if (!tnView.mDestroyed) {
                  // The request-based onReceivedError compares failing URLs against mCurrentUrl,
                  // so only failures of this page show the error view.
                  tnView.mCurrentUrl = url;
                  // Clears the previous failure and hides the error view so the new load starts
                  // from a clean state.
                  tnView.mFailingUrl = null;
                  if (tnView.mErrorView != null) {
                      tnView.mErrorView.setVisibility(View.GONE);
                  }
                  if (tnView.mProgressBar != null) {
                      tnView.mProgressBar.setVisibility(View.VISIBLE);
                  }
                  // Error handlers hide the WebView; each new load makes it visible again.
                  view.setVisibility(View.VISIBLE);
                  // Re-arms the once-per-load onCommitVisible notification.
                  tnView.mCommitVisibled = false;
                  tnView.mLoading = true;
                  final boolean isStartUrl = UrlUtils.isSameUrl(url, tnView.mStartUrl);
                  if (tnView.mOnActionListener != null) {
                      tnView.mOnActionListener.onLoadStarted();
                  }
              }
                break;
            default:
                super.onPageStarted(view, url, favicon);
                ArticleWebView aView = (ArticleWebView) webView;


                if (!aView.isDestroyed) {
                    try {
                        // Decoding here matches the error callbacks, which decode the failing URL
                        // before comparing it with targetUrl; on a malformed escape, where
                        // URLDecoder.decode throws, the raw URL is kept.
                        url = URLDecoder.decode(url);
                    } catch (Exception e) {

                    }
                    aView.targetUrl = url;
                    // The error callbacks fill emptyUrl with the failed URL, so after this it
                    // holds a value only if the current load fails.
                    aView.emptyUrl = null;
                    // The error handlers reverse these two steps, showing the author view and
                    // hiding the loading view.
                    aView.authorView.setVisibility(View.GONE);
                    aView.loadingView.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    // Per-load flags are reset; isReady becomes true again in onPageCommitVisible.
                    aView.adReported = false;
                    aView.isReady = false;
                    aView.switchLocked = true;
                    aView.authorBottomMeasured = -1;
                }
                break;
        }


    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 0:
                super.onReceivedError(view, errorCode, description, failingUrl);
                TopNewsWebView tnView = (TopNewsWebView) webView;
                if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                    tnView.mOutWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }   if (!tnView.mDestroyed && failingUrl != null) {
                if (tnView.mOnActionListener != null) {
                    final boolean isStartUrl = UrlUtils.isSameUrl(failingUrl, tnView.mStartUrl);
                    tnView.mOnActionListener.onLoadError(errorCode, description, failingUrl);
                }
                // This overload does not compare failingUrl with mCurrentUrl, so any non-null
                // failing URL on a live view is recorded here, until the next onPageStarted clears
                // it, and shows the error view.
                tnView.mFailingUrl = failingUrl;
                if (tnView.mErrorView != null) {
                    tnView.mErrorView.setVisibility(View.VISIBLE);
                }
                if (tnView.mProgressBar != null) {
                    tnView.mProgressBar.setVisibility(View.GONE);
                }
                // Blanking the document body and hiding the WebView keeps the failed page's
                // content from showing; onPageStarted makes the view visible again.
                view.loadUrl("javascript:document.body.innerHTML=''");
                view.setVisibility(View.GONE);
        }
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);

                String failingUrlDecoder = null;
                // failingUrl may be null: URLDecoder.decode then throws NullPointerException,
                // caught here, leaving failingUrlDecoder null, which matches only a null targetUrl
                // below.
                try {
                    failingUrlDecoder = URLDecoder.decode(failingUrl);
                } catch (Exception e) {
                    failingUrlDecoder =failingUrl;
                }

                ArticleWebView aView = (ArticleWebView) webView;
                // Only failures of the main target URL are shown; failing subresources get just
                // the super call.
                if (!aView.isDestroyed && TextUtils.equals(failingUrlDecoder, aView.targetUrl)) {
                    String originUrl = aView.originalUrl;

                    // A null originalUrl makes decode throw; the catch leaves it null.
                    try {
                        originUrl = URLDecoder.decode(originUrl);
                    } catch (Exception e) {

                    }
                    boolean isOriginUrl = TextUtils.equals(failingUrlDecoder, originUrl);
                    // A failure is ignored only when all three hold: the failing URL is the
                    // original URL, the code is ERROR_UNKNOWN and the description is
                    // net::ERR_CACHE_MISS. For example, the original URL failing with
                    // ERROR_HOST_LOOKUP, or a redirected target failing with ERR_CACHE_MISS, is
                    // still reported.
                    if (!isOriginUrl || errorCode != WebViewClient.ERROR_UNKNOWN
                            || !TextUtils.equals(description, "net::ERR_CACHE_MISS")) {
                        if (aView.actionListener != null) {
                            ((DetailLoadErrorCallback) aView.actionListener).handleLoadFailure(errorCode, description, isOriginUrl);
                        }
                        // emptyUrl keeps the raw, undecoded failing URL, while targetUrl holds the
                        // decoded form.
                        aView.emptyUrl = failingUrl;
                        aView.authorView.setVisibility(View.VISIBLE);
                        aView.loadingView.setVisibility(View.GONE);
                        view.loadUrl("javascript:document.body.innerHTML=''");
                        view.setVisibility(View.GONE);
                    }


                }
                break;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        switch (mode) {
            case 0:
                super.onReceivedHttpError(view, request, errorResponse);
                // onReceivedHttpError exists only from API 23 (M); below that the method returns
                // after the super call without forwarding.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                TopNewsWebView tnView = (TopNewsWebView) webView;
                if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                    tnView.mOutWebViewClient.onReceivedHttpError(view, request, errorResponse);
                }
                break;
            default:
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP errors are decoded and filtered against targetUrl like the other error
                // paths, but have no cache-miss exemption.
                String failingUrl = request.getUrl().toString();
                try {
                    failingUrl = URLDecoder.decode(failingUrl);
                } catch (Exception e) {

                }
                ArticleWebView aView = (ArticleWebView) webView;
                // Subresource HTTP errors fail this target comparison and are ignored here.
                if (!aView.isDestroyed && TextUtils.equals(failingUrl, aView.targetUrl)) {
                    String originUrl = aView.originalUrl;
                    try {
                        originUrl = URLDecoder.decode(originUrl);
                    } catch (Exception e) {

                    }
                    boolean isOriginUrl = TextUtils.equals(failingUrl, originUrl);
                    // The failure is reported with the response's HTTP status code and reason
                    // phrase instead of a WebViewClient error code.
                    if (aView.actionListener != null) {

                        ((DetailLoadErrorCallback) aView.actionListener).handleLoadFailure(errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), isOriginUrl);

                    }
                    // As in the other error paths, emptyUrl gets the raw request URL.
                    aView.emptyUrl = request.getUrl().toString();
                    aView.authorView.setVisibility(View.VISIBLE);
                    aView.loadingView.setVisibility(View.GONE);
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            // Every mode other than 1, including 0, only defers to the superclass.
            default:
                super.onReceivedSslError(view, handler, error);
                break;
            case 1:
                super.onReceivedSslError(view, handler, error);

                // The URL of the certificate error is decoded and compared with targetUrl, so only
                // SSL errors on the main document are surfaced.
                String failingUrl = error.getUrl();
                try {
                    failingUrl = URLDecoder.decode(failingUrl);
                } catch (Exception e) {

                }
                ArticleWebView aView = (ArticleWebView) webView;
                if (!aView.isDestroyed && TextUtils.equals(failingUrl, aView.targetUrl)) {

                    // A null targetUrl counts as the original URL; otherwise UrlUtils.isSameUrl
                    // decides, not the plain string equality used by the other error paths.
                    boolean isOriginUrl = aView.targetUrl != null ?
                            UrlUtils.isSameUrl(aView.targetUrl, aView.originalUrl) : true;
                    // The failure is reported with code -1 and the SslError's string form as its
                    // description.
                    if (aView.actionListener != null) {
                        ((DetailLoadErrorCallback) aView.actionListener).handleLoadFailure(-1, error.toString(), isOriginUrl);

                    }
                    // emptyUrl becomes originalUrl when the target is the original page, otherwise
                    // the decoded targetUrl.
                    aView.emptyUrl = isOriginUrl == true ? aView.originalUrl : aView.targetUrl;
                    aView.authorView.setVisibility(View.VISIBLE);
                    aView.loadingView.setVisibility(View.GONE);
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            case 0:
                WebResourceResponse res = null;
                TopNewsWebView tnView = (TopNewsWebView) webView;

                // A non-null response from the outer client wins; otherwise the superclass
                // decides.
                if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                    res = tnView.mOutWebViewClient.shouldInterceptRequest(view, url);
                    if (res != null) {
                        return res;
                    }
                }
                res = super.shouldInterceptRequest(view, url);

                return res;
            default:
                // The superclass answers first; the rest of this branch inspects or replaces that
                // answer for the ArticleWebView.
                WebResourceResponse response = super.shouldInterceptRequest(view, url);

                String causeUrl =null;
                String originUrl =null;

                // A malformed escape falls back to the raw string so the comparisons below still
                // run.
                try{
                    causeUrl = url!=null? URLDecoder.decode(url) : null;
                }catch(Exception e){
                    causeUrl = url;
                }

                ArticleWebView aView = (ArticleWebView) webView;
                try{
                    originUrl = aView.originalUrl!=null? URLDecoder.decode(aView.originalUrl) : null;
                }catch (Exception e){
                    originUrl = aView.originalUrl;
                }
                boolean causeisOrigin = TextUtils.equals(causeUrl, originUrl);
                // Only a response for the original URL is inspected: data backed by a
                // FileInputStream marks the detail load as served from cache, while a
                // CachedResourceStream records its sourceUrl in newsLoadInfo.
                if (causeisOrigin && response != null) {
                    if (response.getData() instanceof FileInputStream) {
                        if (aView.actionListener != null) {
                            // Requires actionListener to be a DetailLoadErrorCallback; when its
                            // activity's mNewsDetailLoadInfo is null, nothing is marked.
                            NewsDetailActivity activity = ((DetailLoadErrorCallback) aView.actionListener).activity;
                            if (activity.mNewsDetailLoadInfo != null) {
                                activity.mNewsDetailLoadInfo.setFromCache(true);
                            }
                        }
                    } else if (response.getData() instanceof CachedResourceStream) {
                        aView.newsLoadInfo = ((CachedResourceStream) response.getData()).sourceUrl;

                    }
                }
                String targetUrl = null;
                try {
                    targetUrl = aView.targetUrl != null ? java.net.URLDecoder.decode(aView.targetUrl) : null;
                } catch (Exception e) {
                    targetUrl = aView.targetUrl;
                }

                // When nothing answered and the view's target is still its original URL, any
                // request, not only the original one, may be served from bundled assets.
                if (response == null && url != null && TextUtils.equals(targetUrl, originUrl)) {
                    String path=null;
                    try {
                         // The sanitized URL path is both the lookup key in recordedIds and the
                         // asset path under webresource/. If parsing or sanitizing throws, null is
                         // returned, which lets WebView load normally because response is already
                         // null here.
                         path = PathSanitizer.sanitize(Uri.parse(url).getPath());
                    }catch (Exception e){
                        e.printStackTrace();
                         return null;
                    }
                    if (aView.recordedIds.contains(path)) {

                        try {

                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            // The MIME type comes from the URL's extension, so a URL ending in
                            // .css yields extension css; an unknown extension gives a null type.
                            // The encoding is passed as an empty string.
                            String mimeType = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                            response = new WebResourceResponse(mimeType, "", view.getContext().getResources().getAssets().open("webresource/" + path));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                return response;
        }
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0:
                // handled starts true, so a URL claimed by the outer client or listener, and any
                // non-http(s) URL that reaches the end, is reported as handled whatever the
                // superclass returned.
                boolean handled = true;
                final TopNewsWebView tnView = (TopNewsWebView) webView;
                // Order of checks: outer client, then the action listener's shouldOverrideUrl,
                // then market links, then the superclass and the new-window rule; the outer client
                // or listener claiming the URL skips the rest.
                if (tnView.mDestroyed || tnView.mOutWebViewClient == null || !tnView.mOutWebViewClient.shouldOverrideUrlLoading(view, url)) {
                    if (tnView.mOnActionListener == null || !tnView.mOnActionListener.shouldOverrideUrl(url)) {
                        if (Pattern.compile("^market://details?\\S+$").matcher(url).find()) {
                            MarketLinkOpener.openMarketLink(tnView.mActivityReference != null
                                    ? (Activity) tnView.mActivityReference.get() : null, url);
                            handled = true;
                            if (tnView.mOnActionListener != null) {
                                tnView.mOnActionListener.onMarketLinkOpened();
                            }
                        } else {
                            boolean superHandled = super.shouldOverrideUrlLoading(view, url);
                            /**
                             * 起始页加载完成前发生重定向
                             */
                            if (superHandled && !tnView.mStartPageLoaded && tnView.mOnActionListener != null) {
                                tnView.mOnActionListener.onRedirectBeforeStart();
                            }
                            if (URLUtil.isNetworkUrl(url)) {
                                if (tnView.mWebViewConfig.linkNewWindow && !UrlUtils.isSameUrl(view.getUrl(), url)) {
                                    /* 上报url打开情况 */
                                    AdEventHelper.reportUrlOpen(null, null, url, false);
                                    handled = true;
                                } else {
                                    handled = superHandled;
                                }
                            }
                        }
                    }
                } else {
                    handled = true;
                }
                return handled;
            default:
                handled = false;
                // Article deep links return false so the WebView loads them itself, ahead of any
                // share or custom-tab handling.
                if (DeepLinks.ARTICLE.isPattern(url)) {
                    return false;
                }
                final ArticleWebView web = (ArticleWebView) webView;
                // The query parameters dest, callback_function and callback_url steer the share;
                // nothing happens unless an action listener and the activity's mNews exist.
                if (url.startsWith("xblocal://share_news")) {
                    Uri uri = Uri.parse(url);
                    String dest = UrlUtils.getStringParam(uri, "dest", null);
                    String callbackFunction = UrlUtils.getStringParam(uri, "callback_function", null);
                    String callbackUrl = UrlUtils.getStringParam(uri, "callback_url", null);
                    if (web.actionListener != null) {
                        final ShareDestination destination = ShareDestination.fromDest(dest);
                        final NewsDetailActivity activity = ((DetailLoadErrorCallback) web.actionListener).activity;
                        if (activity.mNews != null) {
                            // The share callback manager is created lazily on the activity and
                            // reused by later share links; the listener assignment below casts it
                            // to FacebookShareCallbackManager, which the one created here is.
                            if (activity.mShareCallbackManager == null) {
                                activity.mShareCallbackManager = new FacebookShareCallbackManager(6);
                            }
                            ShareListener listener = new ShareStatReporter(activity.mNews.getContentType(), activity.mNews.getContentId());
                            // When either callback parameter is non-empty, the stat listener is
                            // wrapped in AdHelper together with a ShareJsCallback built from the
                            // activity, its mNewsWebView and both callback values.
                            if (!TextUtils.isEmpty(callbackFunction) || !TextUtils.isEmpty(callbackUrl)) {
                                final String  functionFinal=callbackFunction;
                                ShareJsCallback callBack = new ShareJsCallback(activity, activity.mNewsWebView, functionFinal, callbackUrl);
                                listener = new AdHelper(listener,
                                        9,
                                        callBack,
                                        false);
                            }
                            ((FacebookShareCallbackManager) activity.mShareCallbackManager).listener = listener;
                            final String link = activity.mNews.getLink();
                            final String altUrl = activity.mNews.getShareUrl();
                            // The news item's share URL is used when URLUtil.isValidUrl accepts
                            // it, otherwise its link; an empty share URL, for instance, falls back
                            // to the link.
                            final String shareUrl = URLUtil.isValidUrl(altUrl) ? altUrl : link;
                            ShareContent content = new ShareContent(activity.mNews.getContentType(), activity.mNews.getContentId(), activity.mNews.getDocId(), shareUrl, activity.mNews.getTitle());
                            content.imageUrl = activity.mNews.getFbShareUrl();
                            // When ShareDestination.fromDest yields null, a ShareActionsDialog
                            // offers the choices; otherwise ShareExecutor shares to that
                            // destination directly.
                            if (destination == null) {
                                ShareActionsDialog dialog = new ShareActionsDialog(activity);
                                dialog.bindHandlers(activity.mShareCallbackManager, listener);
                                dialog.showDialog(content);
                            } else {
                                ShareExecutor executor = new ShareExecutor(activity, activity.mShareCallbackManager);
                                executor.share(destination, content);
                            }
                        }
                    }
                    // Returned true even when no listener or news was available, so the WebView
                    // never tries to load the xblocal URL.
                    handled = true;
                } else {
                    // Other URLs go to the superclass first; unclaimed http or https URLs open
                    // through CustomTabsController while the activity is alive, and are then
                    // claimed.
                    handled = super.shouldOverrideUrlLoading(view, url);
                    final Activity activity = web.activityRef != null ? (Activity) web.activityRef.get() : null;
                    if (activity != null && !handled && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                        CustomTabsController.getInstance(activity).launchUrl2(activity, url);
                        handled = true;
                    }
                }
                return handled;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (mode) {
            case 0:
                super.onReceivedError(view, request, error);
                TopNewsWebView tnView = (TopNewsWebView) webView;
                if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tnView.mOutWebViewClient.onReceivedError(view, request, error);
                    }
                }
                String failingUrl = request.getUrl().toString();
                // This callback also fires for subresources, so only failures of mCurrentUrl,
                // recorded in onPageStarted, show the error view; other failures are only
                // forwarded.
                if (!tnView.mDestroyed && UrlUtils.isSameUrl(failingUrl, tnView.mCurrentUrl)) {
                    final boolean isStartUrl = UrlUtils.isSameUrl(failingUrl, tnView.mStartUrl);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (tnView.mOnActionListener != null) {
                            tnView.mOnActionListener.onLoadError(error.getErrorCode(), error.getDescription().toString(), failingUrl);
                        }
                    }
                    tnView.mFailingUrl = failingUrl;
                    if (tnView.mErrorView != null) {
                      tnView.mErrorView.setVisibility(View.VISIBLE);
                    }
                    if (tnView.mProgressBar != null) {
                      tnView.mProgressBar.setVisibility(View.GONE);
                    }
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }
                break;
            default:

                super.onReceivedError(view, request, error);
                // The WebResourceRequest overload exists only from API 23 (M), matching this
                // guard; its filtering follows the legacy overload, including the ERR_CACHE_MISS
                // exemption for the original URL.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int errorCode = error.getErrorCode();
                    String failingUrlDecoder = request.getUrl().toString();
                    try {
                        failingUrlDecoder = URLDecoder.decode(failingUrlDecoder);
                    } catch (Exception e) {

                    }
                    ArticleWebView aView = (ArticleWebView) webView;
                    if (!aView.isDestroyed && TextUtils.equals(failingUrlDecoder, aView.targetUrl)) {
                        String originUrl = aView.originalUrl;

                        try {
                            originUrl = URLDecoder.decode(originUrl);
                        } catch (Exception e) {

                        }
                        boolean isOriginUrl = TextUtils.equals(failingUrlDecoder, originUrl);
                        if (!isOriginUrl || errorCode != WebViewClient.ERROR_UNKNOWN
                                || !TextUtils.equals(error.getDescription(), "net::ERR_CACHE_MISS")) {
                            if (aView.actionListener != null) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    ((DetailLoadErrorCallback) aView.actionListener).handleLoadFailure(error.getErrorCode(), error.getDescription().toString(), isOriginUrl);
                                }
                            }
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                // emptyUrl takes the raw request URL, as in the other error paths.
                                aView.emptyUrl = request.getUrl().toString();
                            }
                            aView.authorView.setVisibility(View.VISIBLE);
                            aView.loadingView.setVisibility(View.GONE);
                            view.loadUrl("javascript:document.body.innerHTML=''");
                            view.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 0:
                WebResourceResponse res = null;
              TopNewsWebView tnView = (TopNewsWebView) webView;
              // The outer client may supply the response first on API 21 (LOLLIPOP) and later;
              // otherwise, and in every other mode, the superclass answers.
              if (!tnView.mDestroyed && tnView.mOutWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                  res = tnView.mOutWebViewClient.shouldInterceptRequest(view, request);
                  if (res != null) {
                    return res;
                  }
                }
              }
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return res;
              }
              res = super.shouldInterceptRequest(view, request);
              return res;
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }


}

/*
 * Routes three WebChromeClient callbacks to one of several host objects picked by the mode value:
 * each of onProgressChanged, onReceivedTitle and onShowFileChooser switches on mode, casts the
 * stored callback object to that mode's host type and reads or writes that host's fields directly.
 * Progress drives a progress bar, a one-time dismissal and, for article pages, a single
 * load-success or load-failure check once loading reaches 100. Titles can blank a page whose URL
 * matches the host's failing URL before being forwarded to a listener. File chooser requests
 * launch an image picker or delegate to the host, and any mode a method does not handle falls back
 * to the platform default.
 */
package app.offerwall.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.fyber.ads.ofw.OfferWallActivity;
import com.xb.topnews.statsevent.ReadDetailStat;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.calvedor.views.TabOffwallFragment;
import com.xb.topnews.views.article.NewsDetailActivity;
import com.xb.topnews.views.article.DetailLoadErrorCallback;

import java.net.URLDecoder;
import java.util.Arrays;

import app.image.CommonUtils;

import app.common.UrlUtils;

import app.dispatch5.ActivityRegistry;
import app.dispatch5.CallbackDispatcher;

import app.webview.TopNewsWebView;
import app.webview.ArticleWebView;
import app.webview.NewsDetailHolder;


import app.media.Dispatcher;

import stats.StatsDispatcher;

import analytics.events.StatEvent;

import app.events.JsEvent;

public final class OfferWallChromeClient extends WebChromeClient {
    // Selects which kind of host the callback belongs to.
    public final int mode;
    /**
     * Must be the host type that mode expects, because every branch casts it without checking, so
     * a mismatch throws ClassCastException inside the WebView callback.
     */
    public final KeyEvent.Callback callback;

    public OfferWallChromeClient(KeyEvent.Callback that, int mode) {
        this.mode = mode;
        this.callback = that;
    }

    /**
     * Mode 1 dismisses on progress above 50, mode 2 mirrors progress onto a bar, and mode 3 runs
     * the article load check at 100; other modes only call the default.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        final KeyEvent.Callback that = callback;
        switch (mode) {
        case 0:
            super.onProgressChanged(view, newProgress);
            ((OfferWallWebView)that).getClass();
            break;
        case 1:
            // The field is nulled right after dismissal, so later progress events above 50 skip
            // this block; for example progress 40 then 70 then 100 dismisses exactly once, at 70.
            if (newProgress > 50) {
                OfferWallActivity activity = (OfferWallActivity)that;
                if (activity.֏ != null) {
                    activity.֏.dismiss();
                    activity.֏ = null;
                }
            }
            super.onProgressChanged(view, newProgress);
            break;
        case 2:
            super.onProgressChanged(view, newProgress);
            final TopNewsWebView mHost = (TopNewsWebView)that;
            if (mHost.mProgressBar != null) {
                mHost.mProgressBar.setProgress(newProgress);
                // INVISIBLE rather than GONE hides the finished bar while keeping its layout
                // space; any value below 100 shows it again.
                if (newProgress == 100) {
                    mHost.mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mHost.mProgressBar.setVisibility(View.VISIBLE);
                }
            }
            break;
        case 3:
            super.onProgressChanged(view, newProgress);
            ArticleWebView articleWebView;
            // The cast and assignment only run when progress is 100, because && stops at the first
            // false test, and a destroyed view is left alone.
            if (newProgress == 100 && !(articleWebView = (ArticleWebView)that).isDestroyed) {
                articleWebView.loadingView.setVisibility(View.GONE);
                // Setting autoReload before the check means the rest of this block runs only the
                // first time a completed load finds the flag false.
                if (!articleWebView.autoReload) {
                    articleWebView.autoReload = true;
                    String url = articleWebView.getUrl();
                    String tmp = url;
                    // Both URLs are decoded before comparing so an encoded and a plain form count
                    // as equal, for example "a%20b" and "a b"; a malformed escape or a null URL
                    // throws, which is caught and leaves the value undecoded.
                    try {
                        tmp = URLDecoder.decode(url);
                    } catch (Exception e) {
                        // keep the undecoded url
                    }

                    String s = articleWebView.originalUrl;

                    try {
                        s = URLDecoder.decode(s);
                    } catch (Exception e) {
                        // keep the undecoded url
                    }

                    // TextUtils.equals treats two nulls as equal, so the branch below also runs
                    // when both the current and the original URL are null.
                    boolean correctLoaded = TextUtils.equals(tmp, s);
                    if (correctLoaded) {
                        NewsDetailHolder listener;
                        NewsDetailActivity newsDetailActivity;
                        int contentHeight = articleWebView.getContentHeight();
                        // A load counts as failed only when the view is not ready, nothing was
                        // reported and the page has no height; for example isReady false,
                        // adReported false and height 0 take this branch, while height 120 takes
                        // the else branch.
                        if (!articleWebView.isReady && !articleWebView.adReported && contentHeight <= 0) {
                            // sDebug is static, so this value is shared by every ArticleWebView
                            // instance and the last completed load decides it.
                            ArticleWebView.sDebug = true;
                            listener = articleWebView.actionListener;
                            if (listener != null) {
                                ((DetailLoadErrorCallback) listener).handleLoadFailure(0, "Load Content Error", correctLoaded);
                            }
                            // On failure the URL is kept, the author view is shown, the page body
                            // is emptied by script and the web view itself is hidden.
                            articleWebView.emptyUrl = url;
                            articleWebView.authorView.setVisibility(View.VISIBLE);
                            articleWebView.loadUrl("javascript:document.body.innerHTML=''");
                            articleWebView.setVisibility(View.GONE);
                        } else {
                            ArticleWebView.sDebug = false;
                            listener = articleWebView.actionListener;
                            if (listener != null) {
                                // The listener is assumed to be a DetailLoadErrorCallback, whose
                                // activity supplies the buttons and load info used below.
                                newsDetailActivity = ((DetailLoadErrorCallback) listener).activity;
                                boolean canGoBack = newsDetailActivity.mNewsWebView.canGoBack();
                                // The close button appears only when the detail web view has back
                                // history.
                                newsDetailActivity.btnClose.setVisibility((!canGoBack) ? View.GONE : View.VISIBLE);
                                // The translate button follows the boolean stored under
                                // key.auto_translate, read with a default of false so it stays
                                // hidden when unset.
                                if (Dispatcher.getBooleanPreference("key.auto_translate", false)) {
                                    newsDetailActivity.btnTranslate.setVisibility(View.VISIBLE);
                                } else {
                                    newsDetailActivity.btnTranslate.setVisibility(View.GONE);
                                }

                                boolean shouldReportLoadSuccess = correctLoaded && newsDetailActivity.mNewsDetailLoadInfo != null;
                                if (shouldReportLoadSuccess) {
                                    // Elapsed time since the stored page start, for example
                                    // mPageLoadTime 1000 and current time 3500 give 2500 ms;
                                    // success is recorded with status 200.
                                    long pageLoadTimeTook = System.currentTimeMillis() - newsDetailActivity.mPageLoadTime;
                                    newsDetailActivity.mNewsDetailLoadInfo.setUsedMs(pageLoadTimeTook);
                                    newsDetailActivity.mNewsDetailLoadInfo.setSuccess(true);
                                    newsDetailActivity.mNewsDetailLoadInfo.setStatusCode(200);
                                    StatsDispatcher.report(new StatEvent[]{new ReadDetailStat(newsDetailActivity.mNewsDetailLoadInfo)});
                                    // Clearing the load info makes the report above happen at most
                                    // once per stored info object.
                                    newsDetailActivity.mNewsDetailLoadInfo = null;
                                    // In the main process the article is reported finished;
                                    // elsewhere a JsEvent is posted only on install day while
                                    // key.first_install_read_ended is still false.
                                    boolean isAppProcess = CommonUtils.isMainProcess(newsDetailActivity);
                                    if (isAppProcess) {
                                        GuideFunnelTracker.getInstance().reportArticleFinished();
                                    } else {
                                        GuideFunnelTracker.getInstance();
                                        boolean isInstalledToday = GuideFunnelTracker.isInstalledToday();
                                        if (isInstalledToday) {
                                            GuideFunnelTracker.getInstance();
                                            boolean firstInstalledArticleEnded = Dispatcher.getBooleanPreference("key.first_install_read_ended", false);
                                            if (!firstInstalledArticleEnded) {
                                                ActivityRegistry.getDefault().post(new JsEvent(true, true));
                                            }
                                        }
                                    }
                                }
                            }

                            // Passes the page body height to the page's MyApp object; the next
                            // script passes the bottom edge of the first element with class dt,
                            // and if none exists that script fails inside the page so authorBottom
                            // is not called.
                            articleWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                            articleWebView.loadUrl("javascript:MyApp.authorBottom(document.getElementsByClassName('dt')[0].offsetTop + document.getElementsByClassName('dt')[0].clientHeight)");
                        }
                    }
                }
            }
            break;
        default:
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Only mode 2 acts on the title; the other modes just run the default.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        final KeyEvent.Callback that = callback;
        switch (mode) {
        case 0:
            super.onReceivedTitle(view, title);
            ((OfferWallWebView)that).getClass();
            break;
        case 2:
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            if (url != null && title != null && !title.contains(url)) {
                final TopNewsWebView mHost = (TopNewsWebView)that;
                if (!mHost.mDestroyed) {
                    // A page whose URL matches the host's recorded failing URL is emptied and
                    // hidden, but its title is still forwarded below.
                    if (UrlUtils.isSameUrl(url, mHost.mFailingUrl)) {
                        view.loadUrl("javascript:document.body.innerHTML=''");
                        view.setVisibility(View.GONE);
                    }

                    if (mHost.mOnActionListener != null) {
                        mHost.mOnActionListener.onTitleReceived(title);
                    }
                }
            }
            break;
        case 3:
            super.onReceivedTitle(view, title);
            view.getUrl();
            break;
        default:
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Returning true tells the WebView this client will answer filePathCallback; returning false
     * leaves the request unhandled.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        boolean flag = false;
        final KeyEvent.Callback that = callback;
        switch (mode) {
        case 0:
            ((OfferWallWebView)that).getClass();
            // A callback still pending from an earlier request is answered with null first, since
            // the WebView waits for an answer before it will open another chooser.
            if (((OfferWallWebView)that).fileCallback != null) {
                ((OfferWallWebView)that).fileCallback.onReceiveValue(null);
                ((OfferWallWebView)that).fileCallback = null;
            }

            ((OfferWallWebView)that).fileCallback = filePathCallback;
            String acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }

            try {
                ((OfferWallWebView)that).getClass();
                // Opens the image picker with request code 101, which the activity's result
                // handling has to match to deliver the chosen file.
                Intent getContentIntent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                getContentIntent.setType(acceptType);
                if (((Context)((OfferWallWebView)that).contextRef.get()) instanceof Activity) {
                    ((Activity) ((OfferWallWebView)that).contextRef.get()).startActivityForResult(getContentIntent, 101);
                }

                flag = true;
            } catch (ActivityNotFoundException e) {
                ((OfferWallWebView)that).fileCallback = null;
                // When no app can handle the picker, the stored callback is dropped, a toast is
                // shown and false is returned.
                Toast.makeText(((Context)((OfferWallWebView)that).contextRef.get()), "Cannot Open File Chooser", Toast.LENGTH_SHORT).show();
                flag = false;
            }

            break;
        case 2:
            Arrays.toString(fileChooserParams.getAcceptTypes());
            String.valueOf(fileChooserParams.isCaptureEnabled());
            ((TopNewsWebView)that).filePathCallback = filePathCallback;
            // Mode 2 keeps the callback on the host and hands the type and capture flag to the
            // host's static openFileChooser, which presumably answers it.
            final TopNewsWebView mHost = (TopNewsWebView)that;
            acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }

            boolean isCaptureEnabled = fileChooserParams.isCaptureEnabled();
            TopNewsWebView.openFileChooser(mHost, acceptType, isCaptureEnabled);
            flag = true;
            break;
        case 4:
            Arrays.toString(fileChooserParams.getAcceptTypes());
            String.valueOf(fileChooserParams.isCaptureEnabled());
            acceptType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }

            fileChooserParams.isCaptureEnabled();
            // Mode 4 starts the picker from the fragment held as the host dispatcher's target, so
            // the result arrives in that fragment's onActivityResult under request code 101.
            Intent getContentIntent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            getContentIntent.setType(acceptType);
            ((TabOffwallFragment)(((CallbackDispatcher)((offerwall.OfferWallView)that).dispatcher).target)).startActivityForResult(getContentIntent, 101);
            flag = true;
            break;
        default:
            // Any other mode uses the platform default.
            flag = super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        return flag;
    }
}

/*
 * Handles a failed news detail load reported by the web view; calls with fromWebview false do
 * nothing. It completes the pending load statistic with the elapsed time and error, updates the
 * guide funnel, and releases the reward window. On a content error it reopens the news in the
 * multi-process detail screen when run from the main process, or hands the error to CommonUtils
 * otherwise.
 */
package com.xb.topnews.views.article;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvedor.app.AppConfigManager;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.ReadDetailStat;

import app.dispatch5.ActivityRegistry;
import app.image.CommonUtils;
import app.events.JsEvent;
import app.media.Dispatcher;
import analytics.events.StatEvent;
import stats.StatsDispatcher;
import app.webview.NewsDetailHolder;

public final class DetailLoadErrorCallback implements NewsDetailHolder {
    public final NewsDetailActivity activity;

    public DetailLoadErrorCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    // Reports a failed page load and, on a content error, reopens the news where possible.
    public final void handleLoadFailure(int statusCode, String msg, boolean fromWebview) {
        if (fromWebview) {
            NewsDetailActivity activity = this.activity;
            // The load info is cleared after dispatch, so a repeated failure for the same page
            // sends no second statistic.
            if (activity.mNewsDetailLoadInfo != null) {
                activity.mNewsDetailLoadInfo.setUsedMs(System.currentTimeMillis() - activity.mPageLoadTime);
                activity.mNewsDetailLoadInfo.setSuccess(false);
                activity.mNewsDetailLoadInfo.setStatusCode(statusCode);
                activity.mNewsDetailLoadInfo.setMsg(msg);
                StatsDispatcher.dispatch(new StatEvent[]{new ReadDetailStat(activity.mNewsDetailLoadInfo)});
                activity.mNewsDetailLoadInfo = null;
                if (CommonUtils.isMainProcess(activity)) {
                    GuideFunnelTracker.getInstance().reportArticleFailed();
                } else {
                    GuideFunnelTracker.getInstance();
                    if (GuideFunnelTracker.isInstalledToday()) {
                        GuideFunnelTracker.getInstance();
                        if (!Dispatcher.getBooleanPreference("key.first_install_read_ended", false)) {
                            ActivityRegistry.getInstance().post(new JsEvent(false, false));
                        }
                    }
                }
            }
            activity.mCountDownRewardWindowManager.release(activity);
            // Only this exact message reaches the reopen logic; other errors stop after the
            // release.
            if ("Load Content Error".equals(msg)) {
                if (CommonUtils.isMainProcess(activity.getApplicationContext())) {
                    Intent intent;
                    // The intent comes from the loaded News when present, else from the saved id,
                    // doc id, title and link when the content id is positive; with neither it
                    // stays null.
                    if (activity.mNews != null) {
                        Context appContext = activity.getApplicationContext();
                        Channel channel = activity.mChannel;
                        News news = activity.mNews;
                        if (AppConfigManager.getInstance(appContext).getWebViewConfig().isMultiProcess()
                                && AppConfigManager.isMultiProcessSupported()) {
                            intent = NewsDetailMultiProcessActivity.createIntent(appContext, channel, news);
                        } else {
                            intent = NewsDetailActivity.createIntent(appContext, channel, news);
                        }
                    } else if (activity.mContentId > 0L) {
                        intent = ShareIntents.createNewsDetailIntent(activity.getApplicationContext(), activity.mContentId,
                                activity.mDocId, activity.mTitle, activity.mLink);
                    } else {
                        intent = null;
                    }
                    ComponentName componentName = intent != null ? intent.getComponent() : null;
                    String className = componentName != null ? componentName.getClassName() : null;
                    // Only an intent targeting the multi-process activity is started, finishing
                    // this screen; an intent for NewsDetailActivity is built but not used, so the
                    // current screen stays.
                    if (TextUtils.equals(className, NewsDetailMultiProcessActivity.class.getName())) {
                        activity.startActivity(intent);
                        activity.finish();
                        return;
                    }
                } else {
                    CommonUtils.onLoadContentError(activity.getApplicationContext());
                }
            }
        }
    }
}

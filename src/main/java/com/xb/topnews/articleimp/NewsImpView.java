/*
 * Turns visibility callbacks from the base ImpressionView into news impression stats.
 * reportImpression drops views shorter than the remote minimum duration or below the minimum
 * visible rate, skips content ids already in the recent list shared through ImpressionStatsQueue,
 * and otherwise queues a NewsImpStat. For video items it also stops any partial preload held by
 * VideoCacheManager. recordStart marks the news as seen and can advance the guide funnel. setNews
 * and setReadSource should be called first so the stat carries the item, position and source.
 */
package com.xb.topnews.articleimp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.afevent.GuideStage;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.statsevent.NewsImpStat;
import com.calvedor.app.AppConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.Future;

import app.reward2.ImpressionView;

import imageload.ImpressionStatsQueue;

import app.common.VideoProxyLoadTaskBean;
import app.common.VideoCacheManager;

public class NewsImpView extends ImpressionView {

    public News news;
    public int position;
    public StatisticsAPI.ReadSource readSource;

    public NewsImpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the list position and the read source that the impression stat reports.
     */
    public void setReadSource(int position, StatisticsAPI.ReadSource readSource) {
        this.position = position;
        this.readSource = readSource;
    }

    public void setNews(News news) {
        news.getTitle();
        this.news = news;
    }

    @Override
    public final void reportImpression(long impDuration, float impRate) {
        if (null != news) {
            RemoteConfig.ArticleImpConfig impConfig = AppConfigManager.getArticleImpConfig();

            // An impression shorter than the configured minimum returns early, before the dedup
            // list is touched.
            if (impDuration < impConfig.getMinImpDuration()) {
                impConfig.getMinImpDuration();
                return;
            }

            // A config rate of zero or less falls back to 0.5; with an unset rate, an impRate of
            // 0.4 is rejected and 0.6 passes.
            float minImpRate = impConfig.getMinImpRate() > 0 ? impConfig.getMinImpRate() : 0.5F;

            if (minImpRate > impRate) {
                String.format(Locale.ENGLISH, "imp rate: %.2f, less then minImpRate, %.2f", impRate, minImpRate);
                return;
            }

            news.getTitle();
            ImpressionStatsQueue impController = ImpressionStatsQueue.getInstance();
            ArrayList recentContentIds = impController.recentContentIds;
            // A content id already in the shared list produces no new stat, but the video cleanup
            // below still runs.
            if (recentContentIds.contains(news.getContentId())) {
                news.getContentId();
                news.getContentId();
            } else {
                // keep at most 100 recently reported content ids
                while (recentContentIds.size() >= 100) {
                    recentContentIds.remove(0);
                }
                recentContentIds.add(Long.valueOf(news.getContentId()));
                NewsImpStat stat = new NewsImpStat(position, readSource, news, impDuration);
                stat.toString();
                // The stat is only added to the shared pendingStats list here, not sent from this
                // view.
                impController.pendingStats.add(stat);
            }

            if (null != news && news.getItemType() == News.ItemType.VIDEO) {
                // cancel the partial preloading of this video
                VideoCacheManager cacheManager = VideoCacheManager.getInstance(getContext());
                String url = news.getVideoDesc().getUrl();
                // The same key, built from the video url and the "--partialLoading" suffix, is
                // looked up in both the timer table and the load task table.
                String taskKey = android.support.v4.media.TextConcat.ގ(url, "--partialLoading");
                Hashtable partialLoadTimers = cacheManager.clients;
                // A pending partial-load timer for this video is cancelled and its entry removed.
                if (partialLoadTimers.containsKey(taskKey)) {
                    ((TimerTask) partialLoadTimers.get(taskKey)).cancel();
                    partialLoadTimers.remove(taskKey);
                }
                Hashtable loadTasks = cacheManager.pendingLoads;
                if (loadTasks.containsKey(taskKey)) {
                    VideoProxyLoadTaskBean task = (VideoProxyLoadTaskBean) loadTasks.get(taskKey);
                    Future future = task.future;
                    // The future can be null; cancel(true) may interrupt a load that is already
                    // running.
                    if (future != null) {
                        future.cancel(true);
                    }
                    task.partialLoadingCallable.flag = true;
                    loadTasks.remove(taskKey);
                }
            }
        }
    }

    @Override
    public final void recordStart() {
        // Only list impressions feed the guide funnel: guide_home_data_imp is reported once, after
        // guide_home_data was recorded and before it was itself recorded.
        if (StatisticsAPI.ReadSource.LIST == readSource) {
            GuideFunnelTracker tracker = GuideFunnelTracker.getInstance();
            HashMap events = tracker.timestamps;
            boolean hasHomeData = events.containsKey("guide_home_data");
            boolean hasHomeDataImp = events.containsKey("guide_home_data_imp");
            if (hasHomeData && !hasHomeDataImp) {
                tracker.reportEvent("guide_home_data_imp", null);
                // The extra .atonce event is sent only when the tracker's stage is still
                // PULLED_DATA at that moment.
                if (GuideStage.PULLED_DATA == tracker.currentStage) {
                    tracker.reportEvent("guide_home_data_imp.atonce", null);
                }
            }
        }
        if (null != news) {
            // The news is marked as seen whether or not reportImpression later accepts the
            // impression.
            news.setImp(true);
        }
    }
}

package com.calvedor.views;

import android.content.Intent;

import com.calvedor.app.AdEventHelper;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;

import app.advert.stat.AdvertReadSource;
import ad.mediation.InterstitialAdManager;
import app.widget.NewsClickListener;

public final class VideoPlayerRecommendListener implements NewsClickListener {

    public final VideoPlayerActivity activity;

    public VideoPlayerRecommendListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewsClick(News news) {
        News.AdvertDesc adDesc = news.getAdvertDesc();
        VideoPlayerActivity activity = this.activity;
        // Non-video adverts are only reported as read; nothing is opened.
        if (adDesc != null && news.getItemType() != News.ItemType.VIDEO) {
            String cid = activity.mChannel != null ? activity.mChannel.getCid() : null;
            AdEventHelper.reportAdvertRead(news, cid, AdvertReadSource.RECOMMEND);
        } else {
            RemoteConfig remoteConfig = AppConfigManager.getInstance(activity.getApplicationContext()).config;
            if (remoteConfig != null && remoteConfig.getSspAdvertCfg() != null &&
                    remoteConfig.getSspAdvertCfg().isRelatedInterstitial()) {
                // When an interstitial is configured, the clicked news is kept and opened after
                // request 101 returns.
                Intent intent = InterstitialAdManager.getInstance().buildIntent(activity, null);
                if (intent != null) {
                    activity.mRecommendClickedNews = news;
                    activity.startActivityForResult(intent, 101);
                    // Returning here keeps the activity alive while the interstitial shows.
                    return;
                } else {
                    AdEventHelper.openArticle(activity, news, activity.mChannel, StatisticsAPI.ReadSource.RECOMMEND, false, null, null);
                }
            } else {
                AdEventHelper.openArticle(activity, news, activity.mChannel, StatisticsAPI.ReadSource.RECOMMEND, false, null, null);
            }
            // The player closes after opening a recommendation unless config keeps it or it must
            // return to main.
            if ((remoteConfig == null || !remoteConfig.isMaintainClickRecommend())
                    && !activity.mBackToMain) {
                activity.finish();
            }
        }
    }
}

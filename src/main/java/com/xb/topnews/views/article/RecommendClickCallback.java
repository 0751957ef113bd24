/*
 * Handles a tap on a recommended item below an article. Adverts other than videos are reported as
 * advert clicks and nothing else happens. Other items are reported as recommend clicks, may open
 * an interstitial advert when remote config enables related interstitials, and then close this
 * detail screen unless the config or the launching intent asks to keep it.
 */
package com.xb.topnews.views.article;

import android.content.Intent;

import com.calvedor.app.AdEventHelper;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.RemoteConfig;

import app.advert.stat.AdvertReadSource;
import ad.mediation.InterstitialAdManager;
import app.widget.NewsClickListener;

public final class RecommendClickCallback implements NewsClickListener {
    public final NewsDetailActivity activity;

    public RecommendClickCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNewsClick(News news) {
        News.AdvertDesc advertDesc = news.getAdvertDesc();
        NewsDetailActivity activity = this.activity;
        // A video item with an advert description takes the recommend path instead.
        if (advertDesc != null && news.getItemType() != News.ItemType.VIDEO) {
            String cid = activity.mChannel != null ? activity.mChannel.getCid() : null;
            AdEventHelper.reportAdvertClick(news, cid, AdvertReadSource.RECOMMEND);
        } else {
            AdEventHelper.reportRecommendClick(news, activity.mChannel, StatisticsAPI.ReadSource.RECOMMEND);
            RemoteConfig config = AppConfigManager.getInstance(activity.getApplicationContext()).config;
            if (config != null && config.getSspAdvertCfg() != null && config.getSspAdvertCfg().isRelatedInterstitial()) {
                Intent intentAd = InterstitialAdManager.getInstance().buildIntent(activity, null);
                // With no intent from the manager no interstitial is opened.
                if (intentAd != null) {
                    activity.startActivity(intentAd);
                }
            }
            int maintainClick = (config == null || !config.isMaintainClickRecommend()) ? 0 : 1;
            int backToMain = 0;
            Intent intent = activity.getIntent();
            if (intent != null && intent.getBooleanExtra("extra.back_to_main", false)) {
                backToMain = 1;
            }
            // The screen closes only when neither isMaintainClickRecommend nor the
            // extra.back_to_main extra is set; a null config counts as not maintaining.
            if (maintainClick == 0 && backToMain == 0) {
                activity.finish();
            }
        }
    }
}

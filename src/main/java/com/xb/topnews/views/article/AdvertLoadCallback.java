/*
 * Receives an advert response for the news detail page and, when the advert passes its structure
 * check and the activity is not destroyed, shows it in the bottom view wrapped in a News item. For
 * SSP adverts it also preloads assets, dispatches a fill statistic, picks the landing URL for
 * prefetching and stores the landing page version under the creative id. The URL list stays null
 * for other adverts or unsuitable links, and is passed to the custom tabs prefetch either way.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;

import java.util.ArrayList;
import java.util.Collections;

import app.ad.asset.AssetLoader;
import app.browser.CustomTabsController;
import app.image.ResponseCallback;
import config.FeatureFlags;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

public final class AdvertLoadCallback implements ResponseCallback {
    public final NewsDetailActivity activity;

    public AdvertLoadCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        AdvertData advertData = (AdvertData) obj;
        // Invalid structures, or a response that arrives after the activity is destroyed, are
        // dropped whole, so no view is bound on a dead screen.
        if (advertData.isStructAvalid() && !this.activity.mDestoryed) {
            ArrayList urls = null;
            if (advertData instanceof SspAdvert) {
                SspAdvert sspAdvert = (SspAdvert) advertData;
                NewsApplication newsApplication = NewsApplication.getInstance();
                AssetLoader.preloadAdvert(newsApplication, sspAdvert);
                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advertData);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0L);
                StatsDispatcher.dispatch(new StatEvent[]{new SspAdFillStat(new SspAdStat.AdAllInfo(null, orderInfo, resultInfo))});
                if (advertData.getAdObject() != null && advertData.getAdObject().getLink() != null && !TextUtils.isEmpty(advertData.getAdObject().getLink().getUrl())) {
                    String url = advertData.getAdObject().getLink().getUrl();
                    // Only open type 0 with an http or https scheme is prefetched; a type 1 link
                    // or a non-web scheme leaves urls null.
                    if (advertData.getAdObject().getLink().getOpenType() == 0 && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                        urls = new ArrayList();
                        urls.add(advertData.getAdObject().getLink().getUrl());
                    }
                }
                long landingPageVersion = sspAdvert.getLandingPageVersion();
                String crid = sspAdvert.getCrid();
                // A version is stored only with a non-empty creative id and a non-zero version;
                // either missing skips it.
                if (!TextUtils.isEmpty(crid) && landingPageVersion != 0L) {
                    FeatureFlags.setLandingPages(Collections.singletonMap(crid, Long.valueOf(landingPageVersion)));
                }
            }
            // Non-SSP adverts reach this call too, always with a null list.
            CustomTabsController.getInstance(this.activity).prefetchUrls(this.activity, urls);
            // The bottom view binds News objects, so the advert travels inside a new one.
            News recommendNews = new News();
            recommendNews.setAdvert(advertData);
            this.activity.mNewsBottomView.bindNews(recommendNews);
        }
    }

    /**
     * Load failures are ignored and the bottom view keeps what it had.
     */
    @Override
    public final void onError(int i, String str) {
    }
}

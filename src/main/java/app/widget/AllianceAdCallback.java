/*
 * Receives the load result of one alliance native ad for an AdSlotView and reports it. On success
 * it hands the ad to the slot, then sends a load stat and a fill stat. On error it asks AdHelper
 * to fill a spare ad into the news item and shows that item if one is found, then sends failed
 * load and fill stats. Load durations are measured from startTime, so startTime must be the
 * wall-clock ms when the request began.
 */
package app.widget;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdLoadStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;

import ad.mediation.AdHelper;
import ad.mediation.NativeAdListener;
import ad.mediation.SspNativeAd;
import analytics.events.StatEvent;
import stats.StatsDispatcher;


public final class AllianceAdCallback implements NativeAdListener {
        /**
         * Must be an AllianceAdvert, because both callbacks cast it to read its alliance and to
         * build the order info.
         */
        public final AdvertData advertData;

        public final AdSlotView owner;

        public final News news;

        /**
         * Holds System.currentTimeMillis() taken at request start; the load duration is now minus
         * this, e.g. a start at 1500 and a load at 2350 gives 850 ms.
         */
        public final long startTime;

        public AllianceAdCallback(AdSlotView slot, News news, long startTime, AdvertData data) {
                owner = slot;
                this.news = news;
                this.startTime = startTime;
                advertData = data;
        }

        @Override
        public void onAdClicked(SspNativeAd nativeAd) {
        }

        @Override
        public void onAdLoaded(SspNativeAd nativeAd) {
                AllianceAdvert advert = (AllianceAdvert) news.getAdvert();
                owner.showAllianceAd(nativeAd);
                long l = System.currentTimeMillis() - startTime;
                AdvertData data = advertData;
                AllianceAdvert localAllianceAd = (AllianceAdvert) data;
                AllianceAdvert.Alliance alliance = localAllianceAd.getAlliance();
                SspAdStat.AdInfo adInfo =
                        new SspAdStat.AdInfo(alliance.getSource(), nativeAd.ad);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, l);
                StatsDispatcher.report(new StatEvent[]{new SspAdLoadStat(
                        new SspAdStat.AdAllInfo(adInfo, null, resultInfo))});
                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(data);
                adInfo = new SspAdStat.AdInfo(nativeAd);
                // The fill stat always carries a zero duration; only the load stat records elapsed
                // time.
                SspAdStat.ResultInfo fillResult = new SspAdStat.ResultInfo(true, 0, null, 0L);
                StatsDispatcher.report(new StatEvent[]{new SspAdFillStat(
                        new SspAdStat.AdAllInfo(adInfo, orderInfo, fillResult))});
        }

        @Override
        public void onError(SspNativeAd nativeAd, int errorCode, String errorMessage) {
                News news = this.news;
                // A non-null result means a spare ad was filled into news, so the slot redraws
                // with it before the failure is reported.
                if (AdHelper.fillStructSpareAd(news, true) != null) {
                        owner.showAd(news);
                }
                AdvertData advertData = this.advertData;
                AllianceAdvert.Alliance alliance = ((AllianceAdvert) advertData).getAlliance();
                long l = System.currentTimeMillis() - startTime;
                StatsDispatcher.report(new StatEvent[]{new SspAdLoadStat(new SspAdStat.AdAllInfo(new SspAdStat.AdInfo(alliance), null, new SspAdStat.ResultInfo(false, errorCode, errorMessage, l)))});
                StatsDispatcher.report(new StatEvent[]{new SspAdFillStat(new SspAdStat.AdAllInfo(new SspAdStat.AdInfo(alliance), new SspAdStat.OrderInfo(advertData), new SspAdStat.ResultInfo(false, 0, null, 0L)))});
        }
}

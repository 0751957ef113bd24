/*
 * Wraps an AdRequest2 with its News and becomes that request's listener at construction, so the
 * request's events arrive here. Load and error events go to the NativeAdListener that listener()
 * finds. Impressions and clicks also fire the advert's tracker URLs and send SSP stats through
 * StatsDispatcher. release detaches everything and destroys the request, and AllianceAd.destroy
 * calls it.
 */
package ad.mediation;

import com.xb.topnews.ad.nativead.NativeAdLogContent;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdClickStat;
import com.xb.topnews.statsevent.adevent.SspAdImpStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.calvedor.views.CpiActiveManager;
import app.rx.subscribe.AdRegistry;
import app.adcache.AdAssetError;
import app.adcache.AdAssetListener;
import app.adcache.AdRequest2;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

/**
 * @Description: SSP原生广告融合类：
 */
public final class SspNativeAd implements AdAssetListener {
    public final News news;
    public final AdRequest2 ad;
    public NativeAdListener listener;
    /** The same request as ad, as the stats read it. */
    public final AdRequest2 request;
    /** The listener, as some screens hand it over (see listener()). */
    public NativeAdListener adListener;
    /** The screen that shows the ad; it gets the callbacks when it is a NativeAdListener. */
    public Object activity;

    public SspNativeAd(News map, AdRequest2 ad) {
        this.news = map;
        this.ad = ad;
        this.request = ad;
        // This replaces any earlier listener on the request, such as the AllianceAdListener that
        // created this wrapper.
        this.ad.setListener(this);
    }

    /** Whichever listener the showing screen set: listener, adListener or the activity. */
    public NativeAdListener listener() {
        // Precedence runs listener, then adListener, then the activity if it implements the
        // interface. The result is null when none applies.
        if (listener != null) {
            return listener;
        }
        if (adListener != null) {
            return adListener;
        }
        return activity instanceof NativeAdListener ? (NativeAdListener) activity : null;
    }

    //广告数据移除
    public void release() {
        // The request's listener is cleared before destroy so that later callbacks from that
        // request no longer reach this wrapper or its screens.
        ad.setListener(null);
        this.listener = null;
        this.adListener = null;
        this.activity = null;
        ad.destroy();
    }

    @Override
    public void onAdLoaded(AdRequest2 ad) {
        if (listener() != null)
            listener().onAdLoaded(this);
    }

    @Override
    public void onAdError(AdRequest2 ad, AdAssetError error) {
        if (listener() != null)
            listener().onError(this, error.code, error.message);
    }

    @Override
    public void onAdImpression(AdRequest2 baseAd) {
        final AdvertData advert = news.getAdvert();
        boolean needEndLog = true;
        long duration = 0;
        AdvertData.AdImpTracker[] impTrackers = null;
        // When the request supplies log content, that content decides whether the stat is sent and
        // what its duration is, and no impression trackers fire. Otherwise needEndLog stays true,
        // the duration stays 0, and the trackers come from the advert.
        if (baseAd.getLogContent() != null) {
            NativeAdLogContent logContent = baseAd.getLogContent();
            needEndLog = logContent.isNeedEndLog();
            duration = logContent.getDuration();
        } else if (advert != null) {
            impTrackers = advert.getImptrackers();
        }
        if (impTrackers != null) {
            for (AdvertData.AdImpTracker tracker : impTrackers) {
                String[] urls = tracker.getUrls();
                if (urls != null) {
                    AdRegistry.getInstance().trackUrls(urls);
                }
            }
        }
        // The order info is left out when the news carries no advert.
        if (needEndLog)
            StatsDispatcher.dispatch(new StatEvent[]{new SspAdImpStat(new SspAdStat.AdAllInfo(new SspAdStat.AdInfo(this),
                    advert != null ? new SspAdStat.OrderInfo(advert) : null,
                    new SspAdStat.ResultInfo(true, 0, null, duration))
            )});
    }

    @Override
    public void onAdClicked(AdRequest2 baseAd) {
        String advId = baseAd.getId();
        // The listener hears the click first. Then come the advert's click trackers, the CPI click
        // report, and an SSP click stat with duration 0.
        if (listener() != null)
            listener().onAdClicked(this);
        // 点击回调
        AdvertData advert = news.getAdvert();
        String[] clickTrackers = null;
        if (advert != null) {
            clickTrackers = advert.getClickTrackers();
        }
        if (clickTrackers != null)
            AdRegistry.getInstance().trackUrls(clickTrackers);
        //cpi 广告二次点击上报逻辑
        CpiActiveManager.getInstance().trackCpiClick(advert);

        //ssp
        StatsDispatcher.dispatch(new StatEvent[]{new SspAdClickStat(new SspAdStat.AdAllInfo(new SspAdStat.AdInfo(this),
                new SspAdStat.OrderInfo(advert),
                new SspAdStat.ResultInfo(true, 0, null, 0))
        )});
    }

    /** Failures reach onAdError, which this listener handles. */
    @Override
    public void onAdFailed(AdRequest2 ad, AdAssetError error) {
        onAdError(ad, error);
    }

    /** Nothing is kept for a closed ad. */
    @Override
    public void onAdClosed(AdRequest2 ad) {
    }

    /** The network's click (as the Facebook ad reports it). */
    @Override
    public void onAdDiscarded(AdRequest2 ad) {
        onAdClicked(ad);
    }
}

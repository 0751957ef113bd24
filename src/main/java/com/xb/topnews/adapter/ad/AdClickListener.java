/*
 * Reports a click on an ad row, but only when the holder's news item carries an SspAdvert; any
 * other advert type is ignored. The click goes out in a fixed sequence: the click helper, the
 * advert's own tracker URLs, two stats events and the CPI click manager.
 */
package com.xb.topnews.adapter.ad;

import android.view.View;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.statsevent.adevent.SspAdClickStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.xb.topnews.statsevent.adevent.newsspevent.ClickSspAdStat;
import com.calvedor.views.CpiActiveManager;

import app.rx.subscribe.AdRegistry;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

/**
 * Opens an SSP ad's landing page and reports the click to each tracker; non-SSP adverts are ignored.
 */
public final class AdClickListener implements View.OnClickListener {
    /**
     * When true, the holder's play data key goes to the click helper; when false, null is passed
     * instead.
     */
    public final boolean usePlayDataKey;
    public final BaseAdViewHolder holder;

    public AdClickListener(BaseAdViewHolder holder, boolean flag, boolean usePlayDataKey) {
        this.holder = holder;
        this.usePlayDataKey = usePlayDataKey;
    }

    @Override
    public final void onClick(View view) {
        BaseAdViewHolder baseAdViewHolder = holder;
        AdvertData advert = baseAdViewHolder.mNews.getAdvert();
        if (advert instanceof SspAdvert) {
            AdEventHelper.trackClick((SspAdvert) baseAdViewHolder.mNews.getAdvert(), usePlayDataKey ? baseAdViewHolder.getPlayDataKey() : null);
            // Tracker URLs are optional on the advert, so a null list skips only this step.
            if (advert.getClickTrackers() != null) {
                AdRegistry.getInstance().trackUrls(advert.getClickTrackers());
            }
            // The first stats event is guarded so that an exception while building or dispatching
            // it does not stop the later reports.
            try {
                StatsDispatcher.dispatch(new StatEvent[]{new ClickSspAdStat(advert)});
            } catch (Exception e) {
            }
            final SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
            // The result info marks the click as successful, with zero and null for its remaining
            // fields.
            final SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0L);
            StatsDispatcher.dispatch(new StatEvent[]{new SspAdClickStat(new SspAdStat.AdAllInfo(null, orderInfo, resultInfo))});
            CpiActiveManager.getInstance().trackCpiClick(advert);
        }
    }
}

/*
 * Turns interstitial ad callbacks into analytics events and forwarder calls. Each callback looks
 * up the AdInfo that manager.infos holds for the provider and does nothing when there is none.
 * Load outcomes are dispatched as AnalyticsInterstitialLoad and show outcomes as
 * AnalyticsInterstitialShow, then passed to manager.forwarder when one is set. A failed load, an
 * impression or a failed show removes the request from the manager by the loader's requestId,
 * while a successful load leaves it in place.
 */
package ads.loader;

import com.xb.topnews.ad.baseplugin.bean.AdInfo;
import com.xb.topnews.analytics.event.AnalyticsInterstitial;
import com.xb.topnews.analytics.event.AnalyticsInterstitialLoad;
import com.xb.topnews.analytics.event.AnalyticsInterstitialShow;

import app.webview.AdEventForwarder;

import java.util.Objects;

import sharebase.FacebookShareCallbackManager;

import stats.StatsDispatcher;

public final class InterstitialEventListener implements AdEventListener {
    /**
     * Holds the provider-to-AdInfo map and the optional forwarder shared by every callback.
     */
    public final FacebookShareCallbackManager manager;

    public InterstitialEventListener(FacebookShareCallbackManager manager) {
        this.manager = manager;
    }


    /**
     * Shown, clicked and closed events only look up and stringify the info; nothing is dispatched
     * or forwarded for them.
     */
    @Override
    public final void onAdShown(AdProvider adProvider) {
        Objects.toString(this.manager.infos.get(adProvider));
    }


    @Override
    public final void onAdClicked(AdProvider adProvider) {
        Objects.toString(this.manager.infos.get(adProvider));
    }

    /**
     * The provider must be a BaseAdLoader, or the requestId cast throws after the event has
     * already been dispatched and forwarded.
     */
    @Override
    public final void onAdFailed(AdProvider ad, int errorCode, String errorMsg) {
        FacebookShareCallbackManager mgr = this.manager;
        AdInfo info = (AdInfo) mgr.infos.get(ad);
        if (info == null) {
            return;
        }
        AnalyticsInterstitial.ResultInfo result = new AnalyticsInterstitial.ResultInfo(false, errorCode, errorMsg, 0);
        StatsDispatcher.dispatch(new AnalyticsInterstitialLoad(info, result));
        AdEventForwarder forwarder = (AdEventForwarder) mgr.forwarder;
        if (forwarder != null) {
            forwarder.onAdLoadError(info, errorCode, errorMsg);
        }
        mgr.removeRequest(((BaseAdLoader) ad).requestId);
    }


    @Override
    public final void onAdClosed(AdProvider adProvider) {
        Objects.toString(this.manager.infos.get(adProvider));
    }

    /**
     * Alternate close callback, handled exactly like onAdClosed.
     */
    @Override
    public final void onAdClosed2(AdProvider adProvider) {
        onAdClosed(adProvider);
    }


    /**
     * A successful load is reported with code 0 and no message, forwarded as onAdReward, and keeps
     * its request.
     */
    @Override
    public final void onAdLoaded(AdProvider adProvider) {
        FacebookShareCallbackManager mgr = this.manager;
        AdInfo info = (AdInfo) mgr.infos.get(adProvider);
        if (info == null) {
            return;
        }
        AnalyticsInterstitial.ResultInfo result = new AnalyticsInterstitial.ResultInfo(true, 0, null, 0);
        StatsDispatcher.dispatch(new AnalyticsInterstitialLoad(info, result));
        AdEventForwarder forwarder = (AdEventForwarder) mgr.forwarder;
        if (forwarder != null) {
            forwarder.onAdReward(info);
        }
    }


    @Override
    public final void onAdImpressed(AdProvider ad) {
        FacebookShareCallbackManager mgr = this.manager;
        AdInfo info = (AdInfo) mgr.infos.get(ad);
        if (info == null) {
            return;
        }
        AnalyticsInterstitial.ResultInfo result = new AnalyticsInterstitial.ResultInfo(true, 0, null, 0);
        StatsDispatcher.dispatch(new AnalyticsInterstitialShow(info, result));
        AdEventForwarder forwarder = (AdEventForwarder) mgr.forwarder;
        if (forwarder != null) {
            // Forwards the impression as progress with a value of 0.
            forwarder.onAdProgress(info, 0L);
        }
        mgr.removeRequest(((BaseAdLoader) ad).requestId);
    }

    @Override
    public final void onAdShowFailed(AdProvider ad, int errorCode, String errorMsg) {
        FacebookShareCallbackManager mgr = this.manager;
        AdInfo info = (AdInfo) mgr.infos.get(ad);
        if (info == null) {
            return;
        }
        AnalyticsInterstitial.ResultInfo result = new AnalyticsInterstitial.ResultInfo(false, errorCode, errorMsg, 0);
        StatsDispatcher.dispatch(new AnalyticsInterstitialShow(info, result));
        AdEventForwarder forwarder = (AdEventForwarder) mgr.forwarder;
        if (forwarder != null) {
            forwarder.onAdError(info, errorCode, errorMsg);
        }
        mgr.removeRequest(((BaseAdLoader) ad).requestId);
    }
}

/*
 * Reacts to ad events for the interstitial mediation screen. An impression marks the activity
 * shown and dismisses its dialog. When an alliance advert is set, it also reports fill and
 * impression stats and fires the advert's impression tracker URLs. A click reports a click stat
 * and fires click trackers, and a close, from either close callback, reports a close stat and then
 * finishes the activity. A show failure also finishes it, while loaded, load-failed and shown
 * events do nothing. Each stat is built from the provider, the advert's source and placement, and
 * a success result.
 */
package app.interstitial;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.statsevent.adevent.Interstitial.MediationInterstitialClickStat;
import com.xb.topnews.statsevent.adevent.Interstitial.MediationInterstitialCloseStat;
import com.xb.topnews.statsevent.adevent.Interstitial.MediationInterstitialFillStat;
import com.xb.topnews.statsevent.adevent.Interstitial.MediationInterstitialImpStat;
import com.xb.topnews.statsevent.adevent.Interstitial.MediationInterstitialStat;
import com.xb.topnews.views.interstitial.InterstitialMediationActivity;

import ads.loader.AdEventListener;
import ads.loader.AdProvider;

import analytics.events.StatEvent;

import stats.StatsDispatcher;

import app.rx.subscribe.AdRegistry;

public final class InterstitialAdListener implements AdEventListener {

	public final InterstitialMediationActivity activity;

	public InterstitialAdListener(InterstitialMediationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded(AdProvider provider) {
		//nothing to do here
	}
	
	@Override
	public final void onAdFailed(AdProvider provider, int errCode, String errMsg) {
	}
	
	/**
	 * A failed show ends the screen at once, with no stat reported.
	 */
	@Override
	public final void onAdShowFailed(AdProvider provider, int errCode, String errMsg) {
		activity.finish();
	}
	
	@Override
	public final void onAdImpressed(AdProvider provider) {
		// isShown and the dialog dismissal happen on every impression, with or without an alliance
		// advert.
		activity.isShown = true;
		activity.dismissDialog();

		// alliance's impression
		if(activity.allianceAdvert != null) {
			// Source and placement come from the advert's alliance, paired with the provider that
			// raised the event.
			MediationInterstitialStat.SharpInfo sharpInfo = new MediationInterstitialStat.SharpInfo(provider, activity.allianceAdvert.getAlliance().getSource(), activity.allianceAdvert.getAlliance().getPlacement(), false);
			MediationInterstitialStat.OrderInfo orderInfo = activity.allianceAdvert != null? new MediationInterstitialStat.OrderInfo(activity.allianceAdvert) : null;
			// The result is fixed at success with code 0, no message and -1; click and close use
			// the same values.
			MediationInterstitialStat.ResultInfo resultInfo = new MediationInterstitialStat.ResultInfo(true, 0, null, -1);
			// Fill and impression are sent in one report call, each with its own info object built
			// from the same parts.
			StatsDispatcher.report(new StatEvent[]{new MediationInterstitialFillStat(new MediationInterstitialStat.InterstitialAdInfo(sharpInfo, orderInfo, resultInfo)), new MediationInterstitialImpStat(new MediationInterstitialStat.InterstitialAdInfo(sharpInfo, orderInfo, resultInfo))});

			// alliance's impression trackers
			AdvertData.AdImpTracker[] impTrackers = activity.allianceAdvert != null? activity.allianceAdvert.getImptrackers() : null;
			if(impTrackers != null) {
				// Each tracker's URL list is sent as one batch, and trackers without a URL list
				// are skipped.
				for (AdvertData.AdImpTracker impTracker : impTrackers) {
					String[] strings = impTracker.getUrls();
					if(strings != null) {
						AdRegistry.getInstance().trackUrls(strings);
					}
				}
			}
		}
	}
	
	@Override
	public final void onAdClicked(AdProvider provider) {
		// alliance's click
		if(activity.allianceAdvert != null) {
			MediationInterstitialStat.SharpInfo sharpInfo = new MediationInterstitialStat.SharpInfo(provider, activity.allianceAdvert.getAlliance().getSource(), activity.allianceAdvert.getAlliance().getPlacement(), false);
			MediationInterstitialStat.OrderInfo orderInfo = activity.allianceAdvert != null? new MediationInterstitialStat.OrderInfo(activity.allianceAdvert) : null;
			MediationInterstitialStat.ResultInfo resultInfo = new MediationInterstitialStat.ResultInfo(true, 0, null, -1);
			// Only a click stat is reported here; no fill is counted on click.
			StatsDispatcher.report(new StatEvent[]{new MediationInterstitialClickStat(new MediationInterstitialStat.InterstitialAdInfo(sharpInfo, orderInfo, resultInfo))});
			
			// alliance's click trackers
			String[] clickTrackers = activity.allianceAdvert != null? activity.allianceAdvert.getClickTrackers() : null;
			// Click trackers come as one flat URL array, unlike the per-tracker lists used for
			// impressions.
			if(clickTrackers != null) {
				AdRegistry.getInstance().trackUrls(clickTrackers);
			}
		}
	}

	@Override
	public final void onAdShown(AdProvider provider) {
	}

	@Override
	public final void onAdClosed2(AdProvider provider) {
		// Both close callbacks share this path, so the close stat and finish happen either way.
		onAdClosed(provider);
	}

	@Override
	public final void onAdClosed(AdProvider provider) {
		// alliance's close
		if(activity.allianceAdvert != null) {
			MediationInterstitialStat.SharpInfo sharpInfo = new MediationInterstitialStat.SharpInfo(provider, activity.allianceAdvert.getAlliance().getSource(), activity.allianceAdvert.getAlliance().getPlacement(), false);
			MediationInterstitialStat.OrderInfo orderInfo = activity.allianceAdvert != null? new MediationInterstitialStat.OrderInfo(activity.allianceAdvert) : null;
			MediationInterstitialStat.ResultInfo resultInfo = new MediationInterstitialStat.ResultInfo(true, 0, null, -1);
			StatsDispatcher.report(new StatEvent[]{new MediationInterstitialCloseStat(new MediationInterstitialStat.InterstitialAdInfo(sharpInfo, orderInfo, resultInfo))});
		}
		// The activity finishes even without an alliance advert, after the close stat when there
		// is one.
		activity.finish();
	}
}

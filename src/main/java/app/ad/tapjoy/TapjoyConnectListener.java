/*
 * Starts Tapjoy ad work once the SDK connect call reports back, for one of three kinds of target
 * chosen by type: 0 is a TapjoyVideoAd, 1 is an InterstitialAd, and any other value is a
 * TapjoyOfferWallActivity. On success each branch sets the user ID, fetches a placement with a
 * placement listener, attaches a video listener, requests content and then installs an
 * earned-currency listener. On failure the two ad branches report code 5003 to the ad, and the
 * offer-wall branch posts a task to the activity's UI thread.
 */
package app.ad.tapjoy;

import com.bumptech.glide.DeferredActions;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.xb.topnews.offerwall.TapjoyOfferWallActivity;

import java.lang.ref.WeakReference;

import app.ads.core.AdError2;
import app.misc.CacheKeyUtil;
import app.config.AppSettings;
import ad.interstitial.InterstitialAd;
import ads.loader.BaseAdLoader;
import app.listener.registry.ListenerHub;
import subscriber.CheckSubscriber;
import app.ui.MultiTargetHandler;
import app.cache.CacheManager;
import uitools.TelegramClickListener;
import ui.ToastUtils;

public final class TapjoyConnectListener implements TJConnectListener {

	/**
	 * Selects the branch in both callbacks; target must be of the class that branch expects, or
	 * the cast there throws ClassCastException.
	 */
	public final int type;
	public final Object target;

	public TapjoyConnectListener(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	private void cleanup() {

	}

	@Override
	public final void onConnectSuccess() {
		Object target = this.target;
		switch (type) {
			default:
				int REQUEST_CODE = TapjoyOfferWallActivity.REQUEST_CODE;
				TapjoyOfferWallActivity tapjoyofferwallactivity = (TapjoyOfferWallActivity) target;
				ListenerHub.listenerList.findTopNewsListener();
				Tapjoy.setUserID(AppSettings.getUniqueId(),
						new ToastUtils((Object) tapjoyofferwallactivity, 13));
				// The placement is stored on the activity before the next two lines use it, so
				// setVideoListener and requestContent act on the placement just fetched.
				tapjoyofferwallactivity.placement = Tapjoy.
						getPlacement(tapjoyofferwallactivity.placementName,
								new app.callback2.TapjoyPlacementListener(
										tapjoyofferwallactivity));
				tapjoyofferwallactivity.placement.setVideoListener(tapjoyofferwallactivity);
				tapjoyofferwallactivity.placement.requestContent();
				Tapjoy.setEarnedCurrencyListener(new MultiTargetHandler(tapjoyofferwallactivity,
						14));
				return;
			case 0:
				TapjoyVideoAd tapjoyvideoad = (TapjoyVideoAd) target;
				CacheManager cachemanager = new CacheManager(4);
				Tapjoy.setUserID(tapjoyvideoad.userId, (cachemanager));
				// The no-argument listener has type 0, which reads target as a WeakReference, so
				// the reference must be set here before any placement callback can arrive.
				TapjoyPlacementListener tapjoyplacementlistener = new TapjoyPlacementListener();
				tapjoyplacementlistener.target = new WeakReference(tapjoyvideoad);
				tapjoyvideoad.placement = Tapjoy.getPlacement(tapjoyvideoad.placementName,
						tapjoyplacementlistener);
				tapjoyvideoad.placement.setVideoListener(new MultiTargetHandler(tapjoyvideoad, 6));
				tapjoyvideoad.placement.requestContent();
				Tapjoy.setEarnedCurrencyListener(new TelegramClickListener(4));
				return;
			case 1:
				CacheKeyUtil cachekeyutil = new CacheKeyUtil(11);
				InterstitialAd interstitialad = (InterstitialAd) target;
				Tapjoy.setUserID(interstitialad.placementId, (cachekeyutil));
				TapjoyPlacementListener tapjoyplacementlistener1 = new TapjoyPlacementListener(
						interstitialad);
				TJPlacement placement = Tapjoy
						.getPlacement("interstitial", tapjoyplacementlistener1);
				interstitialad.placement = placement;
				placement.setVideoListener(new ToastUtils(interstitialad, 12));
				((TJPlacement) interstitialad.placement).requestContent();
				Tapjoy.setEarnedCurrencyListener(new CheckSubscriber(11));
        }
	}

	@Override
	public final void onConnectFailure() {
		Object target = this.target;
		switch (type) {
			default:
				// The task is built from this listener rather than the activity and is run through
				// the activity's runOnUiThread.
				DeferredActions runnable = new DeferredActions(this, 24);
				((TapjoyOfferWallActivity) target).runOnUiThread(runnable);
				return;

			case 0:
				TapjoyVideoAd tapjoyvideoad = (TapjoyVideoAd) target;
				// Reports code 5003 to the video ad, as a request without content does.
				tapjoyvideoad.onAdFailed(tapjoyvideoad,
						new AdError2(5003, "Tapjoy rewardedvideo,onConnectFailure"));
				return;

			case 1:
				BaseAdLoader adLoader = (InterstitialAd) target;
				// Interstitials use the loader overload that takes the code and message directly,
				// where the video branch wraps them in an AdError2.
				adLoader.onAdFailed(adLoader, 5003, "Tapjoy interstitial,onConnectFailure");
		}
	}
}

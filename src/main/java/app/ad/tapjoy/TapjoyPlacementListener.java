/*
 * Forwards Tapjoy placement callbacks to an ad object, with type deciding how target is held. Type
 * 0, from the no-argument constructor, expects the caller to store a WeakReference to a BaseAd in
 * target and drops events once that ad is collected; type 1 holds an InterstitialAd directly.
 * Ready, show, dismiss, request failure and empty-content results become loaded, shown, closed and
 * failed events, while clicks and purchase requests do nothing.
 */
package app.ad.tapjoy;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.lang.ref.WeakReference;

import app.ads.core.AdError2;
import ad.interstitial.InterstitialAd;
import ads.loader.BaseAdLoader;
import ad.plugin.BaseAd;

public final class TapjoyPlacementListener implements TJPlacementListener {

	public final int type;
	/**
	 * Left unset by the no-argument constructor; for type 0 it must hold a WeakReference before
	 * any callback, since each type 0 branch casts it and calls get().
	 */
	public Object target;

	public TapjoyPlacementListener(InterstitialAd interstitialad) {
		type = 1;
		target = interstitialad;
	}

	public TapjoyPlacementListener() {
		type = 0;
	}

	private void onPlacementEvent(TJPlacement placement) {

	}

	private void onActionRequest(TJPlacement placement, TJActionRequest request, String s) {

	}

	private void onActionEvent(TJPlacement placement, TJActionRequest request, String s) {

	}

	@Override
	public final void onContentDismiss(TJPlacement placement) {
		switch (type) {
			case 0:
				placement.getName();
				// A null result means the ad has already been collected, and the event is skipped.
				BaseAd ad = (BaseAd) ((WeakReference) target).get();
				if (ad != null) {
					// For video ads, dismissal is reported as closed, ready as loaded and show
					// as shown, as the branches below show.
					ad.onAdClosed(ad);
				}
				break;
			default:
				placement.getName();
				BaseAdLoader adLoader = (InterstitialAd) target;
				// For interstitials, dismissal is reported as closed, ready as loaded and show
				// as shown.
				adLoader.onAdClosed2(adLoader);
		}
		return;
	}

	private void onContentEvent(TJPlacement placement) {

	}

	@Override
	public final void onContentReady(TJPlacement tjplacement) {
		switch (type) {
			default:
				tjplacement.getName();
				BaseAdLoader adLoader = (InterstitialAd) target;
				adLoader.onAdLoaded(adLoader);
				return;

			case 0:
				tjplacement.getName();
				BaseAd ad = (BaseAd) ((WeakReference) target).get();
				if (ad != null) {
					ad.onAdLoaded(ad);
				}
		}
	}

	@Override
	public final void onContentShow(TJPlacement placement) {
		switch (type) {
			default:
				placement.getName();
				BaseAdLoader adLoader = (InterstitialAd) target;
				adLoader.onAdShown(adLoader);
				return;

			case 0:
				placement.getName();
				BaseAd ad = (BaseAd) ((WeakReference) target).get();
				if (ad != null) {
					ad.onAdShown(ad);
				}
		}
	}

	@Override
	public final void onRequestSuccess(TJPlacement tjplacement) {
		switch (type) {
			// For interstitials a successful request reports nothing; loading is signalled only
			// later through onContentReady.
			default:
				tjplacement.getName();
				tjplacement.isContentAvailable();
				return;
			case 0:
				tjplacement.getName();
				// A request can succeed with nothing to show; for video ads that case is reported
				// as failure code 5003, the same code the connect listener uses when connecting
				// fails.
				if (!tjplacement.isContentAvailable()) {
					BaseAd ad = (BaseAd) ((WeakReference) target).get();
					if (ad != null) {
						ad.onAdFailed(ad, new AdError2(5003, "Tapjoy rewardedvideo,No content available"));
					}
				}
				return;
		}
	}

	@Override
	public final void onRequestFailure(TJPlacement tjplacement, TJError tjerror) {
		String s;
		switch (type) {
			default:
				// The SDK's error code and message reach the ad unchanged.
				s = tjerror.message;
				BaseAdLoader adLoader = (InterstitialAd) target;
				adLoader.onAdFailed(adLoader, tjerror.code, s);
				return;

			case 0:
				s = tjerror.message;
				BaseAd ad = (BaseAd) ((WeakReference) target).get();
				if (ad != null) {
					ad.onAdFailed(ad, new AdError2(tjerror.code, tjerror.message));
				}
		}
	}

	@Override
	public final void onClick(TJPlacement tjplacement) {
		switch (type) {
			case 0:

			case 1:
				return;
		}
	}

	@Override
	public final void onPurchaseRequest(TJPlacement tjplacement, TJActionRequest tjactionrequest, String s) {
		switch (type) {
			case 0:

			case 1:
				return;
		}
	}

	@Override
	public final void onRewardRequest(TJPlacement tjplacement, TJActionRequest request, String itemId, int quantity) {
		// Only type 0 falls through to the code after the switch and reports a reward request;
		// type 1 just reads the placement name and returns.
		switch (type) {
			case 0:
				break;

			case 1:
				tjplacement.getName();
				return;

			default:
				return;
		}
		tjplacement.getName();
		BaseAd ad = (BaseAd) ((WeakReference) target).get();
		if (ad != null) {
			ad.onRewardRequested(ad);
		}
	}
}

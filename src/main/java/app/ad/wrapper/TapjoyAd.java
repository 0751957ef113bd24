/*
 * Placement loader that builds each ad through AdFactory with the stored adUnitId and wraps it in
 * an AdWrapper.
 */
package app.ad.wrapper;

import android.content.Context;

import app.ads.core.AdFactory;
import ad.plugin.AdPlacementLoader;
import ad.plugin.MediationAd;

public final class TapjoyAd extends AdPlacementLoader {

	/**
	 * Read by createAd, so it must be set before ads are created; TapjoyAdFactory assigns it right
	 * after construction.
	 */
	public String adUnitId;

	public TapjoyAd(Context context, String s) {
		super(context, s);
	}

	@Override
	public final MediationAd createAd(Context context, String s) {
		MediationAd ad = AdFactory.create(context, adUnitId, s, null, 0);
		AdWrapper adwrapper = new AdWrapper();
		adwrapper.delegate = ad;
		return adwrapper;
	}
}

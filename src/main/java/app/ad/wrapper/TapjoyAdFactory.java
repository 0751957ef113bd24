/*
 * Creates one TapjoyAd per call and copies this factory's adUnitId into it, so every loader it
 * makes uses the same unit ID.
 */
package app.ad.wrapper;

import android.content.Context;

import com.calvedor.app.NewsApplication;

import ad.plugin.AdPlacementLoader;
import ad.plugin.AdPlacementManager;

public final class TapjoyAdFactory extends AdPlacementManager {

	public String adUnitId;

	public TapjoyAdFactory(NewsApplication newsapplication) {
		super(newsapplication);
	}
	
	@Override
	public final AdPlacementLoader createAd(Context context, String s) {
		TapjoyAd tapjoyad = new TapjoyAd(context, s);
		tapjoyad.adUnitId = adUnitId;
        return tapjoyad;
	}
}

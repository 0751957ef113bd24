/*
 * Rewarded video ad that calls Tapjoy.connect on each load, then relies on TapjoyConnectListener
 * with type 0 to fetch the placement, request its content and route its events back here.
 */
package app.ad.tapjoy;

import android.content.Context;

import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;
import java.util.Map;

import ad.plugin.BaseAd;

public final class TapjoyVideoAd extends BaseAd {

	public Context context;
	public Map<String, String> extras;
	public TJPlacement placement;
	public String placementName;
	public String userId;
	/** When the last load started (ms). */
	public long loadStartMillis;

	public TapjoyVideoAd(String s, int i) {
		super(s, i);
	}

	@Override
	public final void destroy() {
		consumed = true;
		listener = null;
		// The placement may not be assigned yet if connect has not succeeded.
		if (placement != null) {
			placement.setVideoListener(null);
		}
		placement = null;
	}

	@Override
	public final boolean isAdInvalidated() {
		// && binds tighter than ||, so a consumed ad is always invalid and a loaded one expires
		// after ttlSeconds; with ttlSeconds 3600, an ad loaded 3,700,000 ms ago is invalid because
		// 3,700,000 > 3,600,000.
		return consumed || adLoaded
				&& System.currentTimeMillis() - loadTimeMillis > (long)
				ttlSeconds * 1000L;
	}

	@Override
	public final void loadAd() {
		loadStartMillis = System.currentTimeMillis();
		Hashtable hashtable = new Hashtable();
		Object obj = extras;
		// Without extras no connect call is made, so no load callback follows from this call.
		if (obj == null) {
			return;
		}
		obj = (String) ((Map) (obj)).get("app_key");
		TapjoyConnectListener tapjoyconnectlistener = new TapjoyConnectListener(this, 0);
		Tapjoy.connect(context, (String) (obj), hashtable, (TJConnectListener) (tapjoyconnectlistener));
	}

	/** When the last load started (ms), as the waterfall logs it. */
	@Override
	public final long getStartLoadTime() {
		return loadStartMillis;
	}

	@Override
	public final void show() {
		// placement is set only after a successful connect, so show must not be called before
		// then.
		placement.showContent();
	}
}

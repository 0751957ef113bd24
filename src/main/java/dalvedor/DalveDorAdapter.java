/*
 * Wraps an interstitial video handler as an ad loader: loading, showing and readiness go to the
 * handler, and destroy also detaches the handler's listener.
 */
package dalvedor;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

import ads.loader.BaseAdLoader;

public final class DalveDorAdapter extends BaseAdLoader {
	/**
	 * Assigned from outside; loadAd, isAvailable and show use it without the null check that
	 * destroy makes, so it must be set first.
	 */
	public MBInterstitialVideoHandler interstitialHandler;

	public DalveDorAdapter(String unitId, int timeout) {
		super(unitId, timeout);
	}

	@Override
	public final void destroy() {
		super.destroy();

		if (interstitialHandler != null) {
			interstitialHandler.setDalveDorListener(null);
		}
	}

	@Override
	public final void loadAd() {
		System.currentTimeMillis();
		interstitialHandler.load();
	}

	@Override
	public final boolean isAvailable() {
		// The handler must be ready and the base loader must also report itself available.
		return interstitialHandler.isReady() && super.isAvailable();
	}

	@Override
	public final boolean isLoaded() {
		return loaded;
	}

	@Override
	public final void show() {
		interstitialHandler.show();
	}
}

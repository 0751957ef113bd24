/*
 * Passes every MediationAd call straight to delegate and returns its result unchanged.
 */
package app.ad.wrapper;

import ad.plugin.AdEventListener;
import ad.plugin.MediationAd;

public final class AdWrapper implements MediationAd {

	/**
	 * Must be assigned before any method is called, since each method dereferences it without a
	 * null check.
	 */
	public MediationAd delegate;

	@Override
	public final long getStartLoadTime() {
		return delegate.getStartLoadTime();
	}

	@Override
	public final void setListener(AdEventListener listener) {
		delegate.setListener(listener);
	}

	@Override
	public final void destroy() {
		delegate.destroy();
	}

	@Override
	public final String getPlacementId() {
		return delegate.getPlacementId();
	}

	@Override
	public final boolean isAdInvalidated() {
		return delegate.isAdInvalidated();
	}

	@Override
	public final boolean isAdLoaded() {
		return delegate.isAdLoaded();
	}

	@Override
	public final void loadAd() {
		delegate.loadAd();
	}

	@Override
	public final void show() {
		delegate.show();
	}

	@Override
	public final String getId() {
		return delegate.getId();
	}

}

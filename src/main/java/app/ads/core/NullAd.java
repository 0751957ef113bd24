/*
 * MediaAd that loads, shows and destroys nothing and ignores any listener; it never reports loaded
 * or invalidated, returns a null id and zero load time, and keeps only a placementId.
 */
package app.ads.core;

import ad.plugin.AdEventListener;

import plugin.MediaAd;

/**
 * No-op placeholder implementation of {@link MediaAd}.
 * All methods are empty stubs that return null/false.
 */
public final class NullAd implements MediaAd {

    /**
     * Not assigned in this class, so getPlacementId returns null until a caller sets it.
     */
    public String placementId;

    @Override
    public final void loadAd() {
        // no-op
    }

    @Override
    public final void show() {
        // no-op
    }

    @Override
    public final boolean isAdLoaded() {
        return false;
    }

    @Override
    public final boolean isAdInvalidated() {
        return false;
    }

    @Override
    public final void destroy() {
        // no-op
    }

    @Override
    public final void setListener(AdEventListener listener) {
        // no-op
    }

    @Override
    public final String getId() {
        return null;
    }

    @Override
    public final String getPlacementId() {
        return this.placementId;
    }

    @Override
    public final long getLoadTimeMillis() {
        return 0;
    }
}

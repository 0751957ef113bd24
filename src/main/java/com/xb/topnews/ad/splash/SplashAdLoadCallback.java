/*
 * Receives the result of an ad asset download and routes it by type. For a splash fragment it
 * posts a SplashAdShowRunnable to the activity's UI thread. For a mediation response it forwards
 * success or failure to the owning AllianceAd's AdAssetListener. Both callbacks cast target by
 * type, so the constructor's pair must match.
 */
package com.xb.topnews.ad.splash;

import app.adcache.AdAssetError;
import app.adcache.AdAssetListener;
import app.ad.asset.AssetListener;
import ad.mediation.AdvertResponseCallback;
import ad.mediation.AllianceAd;

public final class SplashAdLoadCallback implements AssetListener {
    /**
     * Decides how target is cast in both callbacks; a mismatched type throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public SplashAdLoadCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onSuccess(String localFile) {
        // Type 0 wraps a NativeSplashFragment, any other type an AdvertResponseCallback.
        switch (type) {
            case 0:
                final NativeSplashFragment splashFragment = (NativeSplashFragment) target;
                // Skips the post when the fragment is detached or destroyed, since a detached
                // fragment may have no activity to run on.
                if (splashFragment.isAdded() && !splashFragment.mDestroyed) {
                    splashFragment.getActivity()
                            .runOnUiThread(new SplashAdShowRunnable(
                                    SplashAdLoadCallback.this
                            ));
                }
                break;
            default:
                final AdvertResponseCallback responseCallback = (AdvertResponseCallback) target;
                // A null listener drops the result without any effect.
                final AllianceAd allianceAd = responseCallback.owner;
                final AdAssetListener listener = allianceAd.listener;
                if (listener != null) {
                    listener.onAssetReady(allianceAd);
                }
                break;
        }
    }

    @Override
    public void onFailure() {
        switch (type) {
            case 0:
                // A failed download for a splash fragment leaves the fragment as it is.
                break;
            default:
                final AdvertResponseCallback responseCallback = (AdvertResponseCallback) target;
                final AllianceAd allianceAd = responseCallback.owner;
                final AdAssetListener listener = allianceAd.listener;
                if (listener != null) {
                    // Every failure reports code 0 with the same message, so listeners cannot tell
                    // causes apart.
                    listener.onAssetError(allianceAd,
                            new AdAssetError(
                                    0,
                                    "download SspAdvert asset error."
                            )
                    );
                }
                break;
        }
    }

    private void clearTarget() {
    }
}

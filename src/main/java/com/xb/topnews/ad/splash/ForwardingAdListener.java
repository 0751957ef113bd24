/*
 * Adapts the ad library's AdListener callbacks to one of two owners, chosen by kind. Kind 0
 * forwards load, click and open events to an AdmobSplashFragment. Kind 1 sends impression, click
 * and load-and-fill reports to BannerAdView. For clicks and loads, any kind other than 0 is
 * treated as a banner, while impression, close and open fall back to the base listener unless the
 * kind matches.
 */
package com.xb.topnews.ad.splash;

import com.google.android.gms.ads.AdListener;
import com.calvedor.views.BannerAdView;

public final class ForwardingAdListener extends AdListener {
    public final Object target;
    public final int kind;

    /**
     * The kind must match the target's type, because each branch casts target without checking.
     */
    public ForwardingAdListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAdImpression() {
        switch (this.kind) {
            case 1:
                // Only kind 1 reports impressions; other kinds use the base listener.
                BannerAdView.reportImpression(((BannerAdView) this.target));
                break;
            default:
                super.onAdImpression();
        }
    }

    @Override
    public final void onAdClicked() {
        switch (this.kind) {
            case 0:
                super.onAdClicked();
                final AdmobSplashFragment fragment = (AdmobSplashFragment) this.target;
                final String tag = fragment.TAG;
                fragment.onSplashAdClicked();
                break;
            default:
                // Any kind except 0 reaches this branch, so the target must be a BannerAdView.
                BannerAdView.reportClick((BannerAdView) this.target);
                break;
        }
    }

    @Override
    public void onAdClosed() {
        switch (this.kind) {
            case 1:
                // Kind 1 ignores the close event completely.
                break;
            default:
                super.onAdClosed();
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (this.kind) {
            case 0:
                final AdmobSplashFragment fragment = (AdmobSplashFragment) this.target;
                super.onAdLoaded();
                final String tag = fragment.TAG;
                // Copies the request's content URL into mAdvertUrl before onSplashAdLoadSuccess
                // runs; without a request, mAdvertUrl stays as it was.
                if (fragment.mAdRequest != null) {
                    final String contentUrl = fragment.mAdRequest.getContentUrl();
                    fragment.mAdvertUrl = contentUrl;
                }
                fragment.onSplashAdLoadSuccess();
                break;
            default:
                // Any kind except 0 reaches this branch, so the target must be a BannerAdView.
                BannerAdView.reportLoadAndFill((BannerAdView) this.target);
                break;
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.kind) {
            case 0:
                super.onAdOpened();
                final AdmobSplashFragment fragment = (AdmobSplashFragment) this.target;
                final String tag = fragment.TAG;
                // For the splash, opening the ad is reported through the same onSplashAdClicked as
                // a click.
                fragment.onSplashAdClicked();
                break;
            default:
                super.onAdOpened();
        }
    }
}

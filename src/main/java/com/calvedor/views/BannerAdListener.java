/*
 * Routes Facebook Audience Network banner callbacks to the owning BannerAdView. Clicks, loads and
 * impressions go to static report methods that take the view. Errors pass their code and message
 * to the view's load-failure handler.
 */
package com.calvedor.views;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class BannerAdListener implements AdListener {
    /**
     * The banner that every callback reports against; it is set once, at construction.
     */
    public final BannerAdView bannerView;

    public BannerAdListener(BannerAdView bannerAdView) {
        bannerView = bannerAdView;
    }

    @Override
    public final void onAdClicked(Ad ad) {
        int defaultCode = BannerAdView.DEFAULT_CODE;
        BannerAdView.reportClick(bannerView);
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        int defaultCode = BannerAdView.DEFAULT_CODE;
        BannerAdView.reportLoadAndFill(bannerView);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        int defaultCode = BannerAdView.DEFAULT_CODE;
        adError.getErrorMessage();
        int errorCode = adError.getErrorCode();
        String errorMessageStr = adError.getErrorMessage();
        bannerView.handleLoadFailure(errorCode, errorMessageStr);
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        int defaultCode = BannerAdView.DEFAULT_CODE;
        BannerAdView.reportImpression(bannerView);
    }
}

// Stand-in for the MoPub SDK internals the decompiled code names com.mopub.mobileads.ActivityRouter: hands
// an ad's load, failure, dismissal and invalidation on to the ad (for a banner, to its listener).
package com.mopub.mobileads;

public final class ActivityRouter {
    private ActivityRouter() {}

    public static void invalidate(MoPubAd ad) {
        AdViewController controller = ad.getAdViewController();
        if (controller != null) controller.invalidateAdapter();
    }

    public static void loaded(MoPubAd ad) {
        if (ad instanceof MoPubView && ((MoPubView) ad).getBannerAdListener() != null) {
            ((MoPubView) ad).getBannerAdListener().onBannerLoaded((MoPubView) ad);
        }
    }

    public static void failed(MoPubAd ad) {
        AdViewController controller = ad.getAdViewController();
        MoPubErrorCode code = controller != null ? controller.getLastErrorCode() : MoPubErrorCode.UNSPECIFIED;
        if (ad instanceof MoPubView && ((MoPubView) ad).getBannerAdListener() != null) {
            ((MoPubView) ad).getBannerAdListener().onBannerFailed((MoPubView) ad, code);
        }
    }

    public static void dismissed(MoPubAd ad) {
        if (ad instanceof MoPubView && ((MoPubView) ad).getBannerAdListener() != null) {
            ((MoPubView) ad).getBannerAdListener().onBannerCollapsed((MoPubView) ad);
        }
    }
}

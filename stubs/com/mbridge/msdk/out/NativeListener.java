// Stand-in for the Mintegral SDK: NativeListener and its nested listener types.
package com.mbridge.msdk.out;

import java.util.List;

public final class NativeListener {
    private NativeListener() {}

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);
        void onAdLoadError(String message);
        void onAdClick(Campaign campaign);
        void onAdFramesLoaded(List frames);
        void onLoggingImpression(int adSourceType);
    }

    public interface NativeTrackingListener {
        void onStartRedirection(Campaign campaign, String url);
        void onFinishRedirection(Campaign campaign, String url);
        void onRedirectionFailed(Campaign campaign, String url);
        void onDownloadStart(Campaign campaign);
        boolean onInterceptDefaultLoadingDialog();
        void onShowLoading(Campaign campaign);
        void onDismissLoading(Campaign campaign);
        void onDownloadProgress(int progress);
        void onDownloadFinish(Campaign campaign);
    }
}

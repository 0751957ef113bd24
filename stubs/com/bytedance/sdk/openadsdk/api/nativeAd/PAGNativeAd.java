// Stand-in for the Pangle SDK: PAGNativeAd. loadAd answers with an ad at once; registering views reports
// the impression and makes the click views report clicks.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class PAGNativeAd {
    private final String placementId;
    private PAGNativeAdData data;

    private PAGNativeAd(String placementId) { this.placementId = placementId; }

    public static void loadAd(String placementId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        PAGNativeAd ad = new PAGNativeAd(placementId);
        standin.Placeholder.post(() -> { if (listener != null) listener.onAdLoaded(ad); });
    }

    public PAGNativeAdData getNativeAdData() {
        if (data == null) data = new PAGNativeAdData(null);
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        if (data == null || data.getMediaView() == null) data = new PAGNativeAdData(container.getContext());
        View.OnClickListener click = v -> { if (listener != null) listener.onAdClicked(); };
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(click);
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(click);
        if (dislikeView != null) dislikeView.setOnClickListener(v -> { if (listener != null) listener.onAdDismissed(); });
        // Reports the impression at once; Pangle waits until the ad is shown.
        if (listener != null) standin.Placeholder.post(listener::onAdShowed);
    }
}

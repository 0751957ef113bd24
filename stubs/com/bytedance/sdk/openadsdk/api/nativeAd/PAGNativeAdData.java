// Stand-in for the Pangle SDK: PAGNativeAdData, the native ad's assets (plain placeholder texts and views).
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class PAGNativeAdData {
    private final Context context;
    private View mediaView;

    PAGNativeAdData(Context context) { this.context = context; }

    /**
     * Fixed texts here; Pangle returns the served ad's own.
     */
    public String getTitle() { return "Ad"; }
    public String getDescription() { return "Sponsored content"; }
    public String getButtonText() { return "Learn more"; }
    public PAGImageItem getIcon() { return null; }

    public View getMediaView() {
        if (mediaView == null && context != null) mediaView = standin.Placeholder.view(context, "Ad");
        return mediaView;
    }

    public View getAdLogoView() {
        if (context == null) return null;
        TextView logo = new TextView(context);
        logo.setText("AD");
        logo.setTextSize(8);
        return logo;
    }
}

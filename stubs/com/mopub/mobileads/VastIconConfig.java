// Stand-in for the MoPub SDK: VastIconConfig, a VAST icon's click trackers and click-through URL.
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VastIconConfig {
    private final List<VastTracker> clickTrackingUris = new ArrayList<>();
    private final String clickThroughUri;

    public VastIconConfig(String clickThroughUri, List<VastTracker> clickTrackingUris) {
        this.clickThroughUri = clickThroughUri;
        if (clickTrackingUris != null) this.clickTrackingUris.addAll(clickTrackingUris);
    }

    public List<VastTracker> getClickTrackingUris() {
        return clickTrackingUris;
    }

    /** Opens the icon's click-through URL (or the web view's one, when given) in a browser. */
    public void handleClick(Context context, String webViewClickThroughUri, String dspCreativeId) {
        String uri = !TextUtils.isEmpty(webViewClickThroughUri) ? webViewClickThroughUri : clickThroughUri;
        if (TextUtils.isEmpty(uri)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

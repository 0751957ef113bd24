// Stand-in for the Mintegral SDK: MBNativeHandler. load() answers with one placeholder campaign at once;
// registerView reports the impression and makes the view report clicks.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private boolean released;

    public MBNativeHandler(Map<String, Object> properties, Context context) { this.properties = properties; }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }

    /**
     * Never calls onAdLoadError here; the SDK does when no ad loads.
     */
    public void load() {
        NativeListener.NativeAdListener l = listener;
        Campaign campaign = new Campaign(String.valueOf(properties.get("unit_id")) + ":" + System.nanoTime());
        standin.Placeholder.post(() -> { if (!released && l != null) l.onAdLoaded(Collections.singletonList(campaign), 0); });
    }

    public void registerView(View view, Campaign campaign) {
        NativeListener.NativeAdListener l = listener;
        view.setOnClickListener(v -> { if (l != null) l.onAdClick(campaign); });
        if (l != null) standin.Placeholder.post(() -> l.onLoggingImpression(0));
    }

    public void unregisterView(View view, Campaign campaign) { view.setOnClickListener(null); }

    public void release() { released = true; listener = null; }
}

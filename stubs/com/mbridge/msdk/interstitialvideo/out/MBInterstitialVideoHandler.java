// Stand-in for the Mintegral SDK: MBInterstitialVideoHandler (setDalveDorListener is the decompiled name of
// its listener setter). load() is ready at once; show() puts up a full-screen placeholder.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

public class MBInterstitialVideoHandler {
    private final Context context;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setDalveDorListener(InterstitialVideoListener listener) { this.listener = listener; }

    /**
     * Never calls onVideoLoadFail here; the SDK does when loading fails.
     */
    public void load() {
        InterstitialVideoListener l = listener;
        standin.Placeholder.post(() -> {
            ready = true;
            if (l != null) { l.onLoadSuccess(unitId); l.onVideoLoadSuccess(unitId); }
        });
    }

    public boolean isReady() { return ready; }

    public void show() {
        InterstitialVideoListener l = listener;
        if (!ready) { if (l != null) l.onShowFail("not ready"); return; }
        ready = false;
        standin.Placeholder.showFullScreen(context, "Ad",
                () -> { if (l != null) l.onAdShow(); },
                () -> { if (l != null) l.onVideoAdClicked(unitId); },
                () -> { if (l != null) { l.onVideoComplete(unitId); l.onAdClose(true); } });
    }
}

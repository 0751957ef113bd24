// Stand-in for the Mintegral SDK: MBRewardVideoHandler. load() is ready at once; show() puts up a
// full-screen placeholder that counts as watched, so closing it completes with the reward.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    private final Context context;
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }

    /**
     * Never calls onVideoLoadFail here; the SDK does when loading fails.
     */
    public void load() {
        RewardVideoListener l = listener;
        standin.Placeholder.post(() -> {
            ready = true;
            if (l != null) { l.onLoadSuccess(placementId, unitId); l.onVideoLoadSuccess(placementId, unitId); }
        });
    }

    public boolean isReady() { return ready; }

    public void show() { show(null); }

    public void show(String userId) {
        RewardVideoListener l = listener;
        if (!ready) { if (l != null) l.onShowFail("not ready"); return; }
        ready = false;
        standin.Placeholder.showFullScreen(context, "Rewarded video",
                () -> { if (l != null) l.onAdShow(); },
                () -> { if (l != null) l.onVideoAdClicked(placementId, unitId); },
                () -> { if (l != null) { l.onVideoComplete(placementId, unitId); l.onAdClose(true, "reward", 1f); } });
    }
}

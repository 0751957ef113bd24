// Stand-in for the MoPub SDK: VastVideoConfig, what a VAST video ad carries (media file, click-through,
// trackers, rewarded flag, DSP creative id); a click fires the click trackers and opens the click-through.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mopub.network.TrackingRequest;

import java.util.ArrayList;
import java.util.List;

public class VastVideoConfig {
    private final String networkMediaFileUrl;
    private final String clickThroughUrl;
    private final boolean rewarded;
    private final String dspCreativeId;
    private final List<VastTracker> clickTrackers = new ArrayList<>();
    private final List<VastTracker> closeTrackers = new ArrayList<>();

    public VastVideoConfig(String networkMediaFileUrl, String clickThroughUrl, boolean rewarded, String dspCreativeId,
                           List<VastTracker> clickTrackers, List<VastTracker> closeTrackers) {
        this.networkMediaFileUrl = networkMediaFileUrl;
        this.clickThroughUrl = clickThroughUrl;
        this.rewarded = rewarded;
        this.dspCreativeId = dspCreativeId;
        if (clickTrackers != null) this.clickTrackers.addAll(clickTrackers);
        if (closeTrackers != null) this.closeTrackers.addAll(closeTrackers);
    }

    public String getNetworkMediaFileUrl() {
        return networkMediaFileUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public String getDspCreativeId() {
        return dspCreativeId;
    }

    public List<VastTracker> getCloseTrackers() {
        return closeTrackers;
    }

    /** Fires the click trackers at the play head, then opens the click-through for a result. */
    public void handleClickForResult(Activity activity, int contentPlayHead, int requestCode) {
        TrackingRequest.makeVastTrackingHttpRequest(clickTrackers, null, contentPlayHead, networkMediaFileUrl, activity);
        if (TextUtils.isEmpty(clickThroughUrl)) return;
        // This stub always opens the click-through as a plain ACTION_VIEW intent. The SDK routes
        // it through its URL handler, which can open its in-app browser or follow deep links.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl)), requestCode);
    }
}

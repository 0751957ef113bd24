// Stand-in for the MoPub SDK: VastVideoViewController, which plays a VAST video ad in its activity
// (a plain VideoView) and keeps the state the app's listeners read: position, completion, closing.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

import com.mopub.network.TrackingRequest;

public class VastVideoViewController {
    /** The context tracking requests and icon clicks use (the activity). */
    public final Context Ϳ;
    private final Activity activity;
    private final VastVideoConfig vastVideoConfig;
    private final VastIconConfig vastIconConfig;
    private final Long broadcastIdentifier;
    private final ExternalViewabilitySessionManager eventRecorder = new ExternalViewabilitySessionManager();
    private final VideoView videoView;
    private boolean shouldAllowClose;
    private boolean complete;
    private boolean closing;

    public VastVideoViewController(Activity activity, VastVideoConfig vastVideoConfig, VastIconConfig vastIconConfig,
                                   Long broadcastIdentifier) {
        this.activity = activity;
        this.Ϳ = activity;
        this.vastVideoConfig = vastVideoConfig;
        this.vastIconConfig = vastIconConfig;
        this.broadcastIdentifier = broadcastIdentifier;
        // A rewarded video may be closed only once it has played to the end.
        this.shouldAllowClose = !vastVideoConfig.isRewarded();
        this.videoView = new VideoView(activity);
        this.videoView.setOnCompletionListener(mp -> {
            complete = true;
            shouldAllowClose = true;
        });
        if (!TextUtils.isEmpty(vastVideoConfig.getNetworkMediaFileUrl())) {
            this.videoView.setVideoURI(Uri.parse(vastVideoConfig.getNetworkMediaFileUrl()));
        }
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public VastVideoConfig getVastVideoConfig() {
        return vastVideoConfig;
    }

    public VastIconConfig getVastIconConfig() {
        return vastIconConfig;
    }

    public boolean getShouldAllowClose() {
        return shouldAllowClose;
    }

    public ExternalViewabilitySessionManager getEventRecorder() {
        return eventRecorder;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isClosing() {
        return closing;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public Long getBroadcastIdentifier() {
        return broadcastIdentifier;
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getNetworkMediaFileUrl() {
        return vastVideoConfig.getNetworkMediaFileUrl();
    }

    /** Fires the close trackers at the position the video is left at. */
    public void handleExitTrackers() {
        int position = complete ? getDuration() : getCurrentPosition();
        TrackingRequest.makeVastTrackingHttpRequest(vastVideoConfig.getCloseTrackers(), null, position,
                getNetworkMediaFileUrl(), activity);
    }
}

/*
 * Receives the outcome of an ad asset download and forwards it to the view that requested it,
 * choosing the view type from kind. On success the downloaded path becomes a file URI that starts
 * playback when the owner is still visible or active; on failure the owner hides its loading UI,
 * reports an analytics event, or removes the inline player.
 */
package com.xb.topnews.adapter.ad;

import android.net.Uri;

import com.xb.topnews.analytics.event.AnalyticsAdVastDownloadError;

import app.ad.asset.AssetListener;
import http.HttpClient;
import stats.StatsDispatcher;
import vast.AdEventType;
import ad.vast.VastTracker;

import java.io.File;

public final class DownloadCallback implements AssetListener {
    // 0 - GifVideoView, 1 - AdVideoView, 其他 - AdVideoView2
    public final int kind;
    public final AdFrameLayout owner;

    public DownloadCallback(AdFrameLayout owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The owner is cast according to kind, so it must match: GifVideoView for 0, AdVideoView for
     * 1, AdVideoView2 for any other value. str is treated as a local file path.
     */
    @Override
    public final void onSuccess(String str) {
        switch (this.kind) {
            case 0: {
                GifVideoView gifVideoView = (GifVideoView) this.owner;
                if (gifVideoView.visible) {
                    gifVideoView.startPlayback(Uri.fromFile(new File(str)).toString());
                }
                return;
            }
            // Loaded tracking events are reported whether or not the view is active; the file URI
            // is stored and playback prepared only for an active view.
            case 1: {
                File file = new File(str);
                AdVideoView adVideoView = (AdVideoView) this.owner;
                adVideoView.playData.getUrl();
                VastTracker vastTracker = adVideoView.vastEventReporter;
                if (vastTracker != null) {
                    HttpClient.report(vastTracker.getTrackingEvents(), AdEventType.loaded);
                }
                if (adVideoView.active) {
                    adVideoView.playData.setFileUrl(Uri.fromFile(file).toString());
                    adVideoView.preparePlayback();
                } else {
                    adVideoView.playData.getUrl();
                }
                return;
            }
            default: {
                // The file URI is stored even when the view is not visible, so a later play can
                // use the downloaded file.
                String fileUrl = Uri.fromFile(new File(str)).toString();
                AdVideoView2 adVideoView2 = (AdVideoView2) this.owner;
                adVideoView2.playData.setFileUrl(fileUrl);
                if (adVideoView2.visible) {
                    adVideoView2.playOrLoad();
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure() {
        switch (this.kind) {
            case 0:
                ((GifVideoView) this.owner).loadingBar.setVisibility(8);
                return;
            case 1:
                StatsDispatcher.dispatchEvent(new AnalyticsAdVastDownloadError("vast video download failure.", ((AdVideoView) this.owner).playData.getUrl()));
                return;
            default: {
                // For the inline player the listener is expected to be the VideoProgressReporter
                // set by AdVideoViewHolder.showVideoView, whose owner releases and removes the
                // failed player and shows the play indicator again.
                AdVideoView2 adVideoView = (AdVideoView2) this.owner;
                adVideoView.loadingIndicator.setVisibility(8);
                AdPlaybackMarker listener = adVideoView.adVideoListener;
                if (listener != null) {
                    ((AdVideoViewHolder) ((VideoProgressReporter) listener).owner).removeVideoView();
                }
                return;
            }
        }
    }
}

package com.xb.topnews.adapter.ad;

import android.media.MediaPlayer;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.analytics.event.AnalyticsAdVastPlayError;

import app.common.AdCacheManager;
import stats.StatsDispatcher;
import http.HttpClient;

import java.io.File;

/** Resets state and reports/cleans up when playback errors. */
public final class AdVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final AdFrameLayout host;

    public AdVideoErrorListener(AdFrameLayout host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // kind 0 is AdVideoView and any other value is AdVideoView2. Both return true: the error
        // is handled here, so the player does not go on to call OnCompletionListener, which would
        // mark the failed video finished (and report its VAST complete event).
        switch (this.kind) {
            case 0: {
                AdVideoView adVideoView = (AdVideoView) this.host;
                // -1 marks the error state.
                adVideoView.playState = -1;
                // -1007 is MEDIA_ERROR_MALFORMED. The cached copy is deleted so that a later
                // attempt does not replay the same bad file.
                if (what == -1007) {
                    AdCacheManager adCacheManager = AdCacheManager.getCache(NewsApplication.getInstance());
                    String videoUrl = adVideoView.playData.getFileUrl();
                    // Deletes the cached file of this video
                    String name = AdCacheManager.fileNameFor(videoUrl);
                    new File(android.support.v4.media.TextConcat.ބ(new StringBuilder().append(AdCacheManager.cacheDir), File.separator, name)).delete();
                }
                if (adVideoView.progressTimer != null) {
                    adVideoView.progressTimer.reset();
                }
                if (adVideoView.vastEventReporter != null && adVideoView.vastEventReporter.source != null) {
                    HttpClient.report(adVideoView.vastEventReporter.source.getEventUrls("//Error"));
                }
                if (adVideoView.videoPlayEventListener != null) {
                    ((AdVastVideoViewHolder) ((VideoProgressReporter) adVideoView.videoPlayEventListener).owner).removeVideoView();
                }
                StatsDispatcher.dispatch(new AnalyticsAdVastPlayError(what, extra, adVideoView.playData.getUrl()));
                return true;
            }
            default: {
                AdVideoView2 adVideoView2 = (AdVideoView2) this.host;
                adVideoView2.playState = -1;
                if (adVideoView2.playbackListener != null) {
                    adVideoView2.playbackListener.reset();
                }
                if (adVideoView2.adVideoListener != null) {
                    ((AdVideoViewHolder) ((VideoProgressReporter) adVideoView2.adVideoListener).owner).removeVideoView();
                }
                return true;
            }
        }
    }
}

/*
 * On a player error, sends the URLs found at the VAST "//Error" path when a VAST model is present,
 * without handling the error itself.
 */
package com.xb.topnews.views.article;

import http.HttpClient;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import vastmodel.VastModel;

public final class AdVideoErrorListener implements IMediaPlayer.OnErrorListener {
    public final AdVideoPlayerFragment ownerFragment;

    public AdVideoErrorListener(AdVideoPlayerFragment fragment) {
        ownerFragment = fragment;
    }

    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        final AdVideoPlayerFragment h = ownerFragment;
        if (h.mAdVastVideoEventReport != null) {
            VastModel vastModel = h.mAdVastVideoEventReport.vastModel;
            if (vastModel != null) {
                HttpClient.sendTrackingUrls(vastModel.evaluate("//Error"));
            }
        }
        // Returning false tells the player that the error was not handled here.
        return false;
    }
}

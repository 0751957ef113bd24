/*
 * Finishes bookkeeping when a video reaches its end; every call marks the play log done, and a
 * looping player gets nothing more. A non-looping player also adds the running play interval to
 * the logged play time and saves read position 0 for the content id. It then shows the completion
 * view, ends the read session and notifies the fullscreen listener. Finally it passes a
 * contentComplete message for the adsLoader channel to the in-stream ad loader when one exists.
 */
package com.xb.topnews.views.article;

import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgChannel;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage;

import com.calvedor.app.ArticleCacheUtil;

import app.reward.ReadSessionTracker;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class VideoCompletionListener implements IMediaPlayer.OnCompletionListener {
    public final VideoPlayerFragment fragment;

    public VideoCompletionListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        fragment.mVideoPlayLogInfo.playDone = true;

        if (!fragment.mVideoPlayer.player.isLooping()) {
            // playingStartTime of 0 means no interval is running. Resetting it keeps
            // VideoInfoListener and VideoPlayerStatListener.stop from adding the same time again.
            if (fragment.playingStartTime > 0) {
                long playTime = System.currentTimeMillis() - fragment.playingStartTime;
                fragment.mVideoPlayLogInfo.playTime += playTime;
                fragment.playingStartTime = 0;
            }

            ArticleCacheUtil.saveReadPosition(fragment.getContext(), fragment.mContentId, 0, 0);
            fragment.mVideoPlayer.showCompletion();

            ReadSessionTracker.endReadSession();

            if (fragment.mOnFullscreenListener != null) {
                fragment.mOnFullscreenListener.onPlayCompleted();
            }

            // Both the controller and its adsLoader may be null; either one skips the ad message.
            if (fragment.mInstreamAdController != null) {
                com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader instreanAd = fragment.mInstreamAdController.adsLoader;
                if (instreanAd != null) {
                    com.google.ads.interactivemedia.v3.impl.BridgeMessage message = new com.google.ads.interactivemedia.v3.impl.BridgeMessage(JavaScriptMessage.MsgChannel.adsLoader,
                            JavaScriptMessage.MsgType.contentComplete, "*", null);
                    instreanAd.ԩ.Ϳ(message);
                }
            }
        }
    }
}

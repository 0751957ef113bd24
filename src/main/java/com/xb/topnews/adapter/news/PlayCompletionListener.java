/*
 * Runs when playback completes. It marks the play record done and closes any open play segment
 * into playInfo.playTime. It then calls Ԩ() on the player and ends the read session. When an
 * in-stream ad controller with a loader exists, it sends that loader a contentComplete message on
 * the adsLoader channel, and finally it notifies the player listener.
 */
package com.xb.topnews.adapter.news;

import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgChannel;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType;
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import ad.mediation.ImaAdPlayer;

import app.reward.ReadSessionTracker;

public final class PlayCompletionListener implements IMediaPlayer.OnCompletionListener {

    public final NewsVideoView view;

    public PlayCompletionListener(NewsVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // playInfo must be non-null by the time playback completes.
        view.playInfo.playDone = true;
        // 播放完毕，累加本段播放时长
        if (view.playStartTime > 0) {
            long duration = System.currentTimeMillis() - view.playStartTime;
            view.playInfo.playTime += duration;
            // Resetting the start to 0 keeps a later pause or progress report from counting this
            // segment again.
            view.playStartTime = 0;
        }
        view.videoPlayer.Ԩ();
        // 视频播放完毕，结束阅读会话
        ReadSessionTracker.endSession();
        // 通知广告加载器内容已播放完毕
        if (view.instreamAdController != null) {
            // If either the controller or its loader is null, the message is skipped and only the
            // listener call below follows.
            ImaAdPlayer adPlayer = view.instreamAdController;
            com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader imaLoader = adPlayer.imaLoader;
            if (imaLoader != null) {
                com.google.ads.interactivemedia.v3.impl.BridgeMessage message = new com.google.ads.interactivemedia.v3.impl.BridgeMessage(
                        JavaScriptMessage.MsgChannel.adsLoader, JavaScriptMessage.MsgType.contentComplete, "*", null);
                imaLoader.ԩ.Ϳ(message);
            }
        }
        if (view.playerListener != null) {
            view.playerListener.onPlayCompleted();
        }
    }
}

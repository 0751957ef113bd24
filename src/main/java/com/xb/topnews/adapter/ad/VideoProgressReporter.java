/*
 * Serves two roles by casting owner. As the tick receiver of a ProgressTimer it pulls position and
 * duration from the timer's current source. As a VideoProgressSource over an AdVideoView2 it reads
 * that view's MediaPlayer and writes progress into its play data and progress bar.
 */
package com.xb.topnews.adapter.ad;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;

public final class VideoProgressReporter implements AdVastHolder, VideoProgressSource, rxstream.ValueReceiver, AdPlaybackMarker {
    public final Object owner;

    public VideoProgressReporter(Object owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object v) {
        Long t = (Long) v;
        ProgressTimer sender = (ProgressTimer) owner;
        VideoProgressSource progressSource = sender.progressSource;
        if (progressSource != null) {
            long position = progressSource.getCurrentPosition();
            long duration = sender.progressSource.getDuration();
            // Ticks with a missing player (-1) or zero duration are dropped, which also keeps
            // updateProgress from dividing by zero.
            if (position >= 0 && duration > 0) {
                sender.progressSource.updateProgress(position, duration);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        AdVideoView2 videoView = (AdVideoView2) owner;
        MediaPlayer mediaPlayer = videoView.mediaPlayer;
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1L;
    }

    @Override
    public long getDuration() {
        AdVideoView2 videoView = (AdVideoView2) owner;
        MediaPlayer mediaPlayer = videoView.mediaPlayer;
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1L;
    }

    @Override
    public void updateProgress(long currentPosition, long duration) {
        AdVideoView2 view = (AdVideoView2) owner;
        AdVideoPlayData playData = view.playData;
        // The position is saved even after the video finishes; only the bar update is skipped
        // then.
        playData.setPosition(currentPosition);
        if (!playData.isFinish()) {
            ProgressBar pb = view.playProgress;
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
                // Scales to 0–10000 in long arithmetic: 15000 ms of 30000 ms gives 5000, half of a
                // 10000 maximum.
                pb.setProgress((int) (currentPosition * 10000 / duration));
            }
        }
    }
}

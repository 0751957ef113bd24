/*
 * Player event listener for a feed video holder that drives the holder's progress bar and the feed
 * activity's autoplay flow. Progress updates set the bar to a percentage and, while a clip is
 * playing near its end, show the autoplay countdown. Completion moves to the next item only when
 * the in-stream ads have also completed. Restarting playback releases the current ad controller
 * and requests in-stream ads again.
 */
package com.xb.topnews.adapter.news;

import android.view.View;

import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.views.article.LoadMoreListener;
import com.xb.topnews.views.article.PlayerEventListener;
import com.xb.topnews.views.article.VideoFeedsActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public final class FeedsVideoPlayCallback implements PlayerEventListener {

    public final News news;
    public final FeedsVideoViewHolder holder;
    public final NewsVideoView videoView;
    public final Channel channel;
    public final StatisticsAPI.ReadSource readSource;

    public FeedsVideoPlayCallback(FeedsVideoViewHolder holder, NewsVideoView videoView, News news, Channel channel, StatisticsAPI.ReadSource readSource) {
        this.holder = holder;
        this.videoView = videoView;
        this.news = news;
        this.channel = channel;
        this.readSource = readSource;
    }

    @Override
    public void onPlayCompleted() {
        FeedsVideoViewHolder holder = this.holder;
        holder.isVideoCompleted = true;
        // Autoplay advances only once both the clip and its ads are done. The listener is cast to
        // LoadMoreListener to reach its activity. The ad controller is released only on this path.
        if (holder.mOnVideoPlayListener != null && holder.isAdsCompleted) {
            VideoFeedsActivity activity = ((LoadMoreListener) holder.mOnVideoPlayListener).activity;
            if (activity.isAutoPlay()) {
                activity.dismissAutoplayPrompt();
                activity.autoPlayNext();
            }
            NewsVideoView videoView = this.videoView;
            if (videoView.getmInstreamAdController() != null) {
                videoView.getmInstreamAdController().release();
            }
        }
    }

    @Override
    public void onProgressChanged(long duration, long currentPosition) {
        FeedsVideoViewHolder holder = this.holder;
        if (duration > 0) {
            // Multiplying before dividing keeps whole percentages, e.g. 30000 ms into 120000 ms
            // gives 25; the duration check keeps zero out of the division.
            int progressPercent = (int) (currentPosition * 100 / duration);
            holder.mPlayProgressBar.setProgress(progressPercent);
            // Progress arriving after a completion clears the completed flag for the new
            // play-through.
            if (holder.isVideoCompleted) {
                holder.isVideoCompleted = false;
            }
        }

        if (holder.mOnVideoPlayListener != null) {
            NiceVideoPlayer currentVideoPlayer = this.videoView.getVideoPlayer();
            boolean playing = currentVideoPlayer != null && currentVideoPlayer.isPlaying();
            LoadMoreListener listener = (LoadMoreListener) holder.mOnVideoPlayListener;
            long remaining = duration - currentPosition;
            if (playing) {
                VideoFeedsActivity activity = listener.activity;
                // The prompt appears only for clips longer than 5000 ms and while 1000 to 5000 ms
                // remain, e.g. duration 60000 and position 57000 pass 3000 to the prompt.
                if (activity.isAutoPlay() && duration > 5000 && remaining > 1000 && remaining <= 5000) {
                    activity.showAutoplayPrompt(remaining);
                }
            }
        }
    }

    @Override
    public void onShareClicked() {
    }

    @Override
    public void onShowController(boolean showed) {
        FeedsVideoViewHolder holder = this.holder;
        // The thin bar is hidden while the player controller is visible and shown when it is not.
        if (showed) {
            holder.mPlayProgressBar.setVisibility(View.INVISIBLE);
        } else {
            holder.mPlayProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReStartPlay() {
        NewsVideoView videoView = this.videoView;
        if (videoView.getmInstreamAdController() != null) {
            videoView.getmInstreamAdController().release();
        }
        // The news, channel and read source captured at construction are reused for the new
        // in-stream ad request.
        Channel channel = this.channel;
        StatisticsAPI.ReadSource readSource = this.readSource;
        this.holder.fetchVideoInstreamAdvert(news, channel, readSource);
    }
}

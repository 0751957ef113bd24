/*
 * Player event listener for a video holder that acts only on share clicks. It passes them to the
 * holder's external click listener, with the share-count view as the clicked view. Restarts,
 * completion, controller visibility and progress are ignored.
 */
package com.xb.topnews.adapter.news;

import com.xb.topnews.views.article.PlayerEventListener;

public final class VideoPlayerEventAdapter implements PlayerEventListener {
    public final VideoViewHolder holder;

    public VideoPlayerEventAdapter(VideoViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onReStartPlay() {
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onShareClicked() {
        if (holder.mExtOnClickListener != null) {
            holder.mExtOnClickListener.onClick(holder.tvShareNum);
        }
    }

    @Override
    public void onShowController(boolean show) {
    }

    @Override
    public void onProgressChanged(long duration, long position) {
    }

}

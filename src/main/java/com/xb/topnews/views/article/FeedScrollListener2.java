/*
 * Drives the activity's auto-play from RecyclerView scroll events. onScrolled records the latest
 * vertical delta and calls autoPlay while the list moves under direct control.
 * onScrollStateChanged pauses the PhoneValidator singleton when a fling starts and resumes it at
 * the next rest, flushes queued impression stats, and calls autoPlay once the list is idle. The
 * fields carry state between the two callbacks.
 */
package com.xb.topnews.views.article;

import androidx.recyclerview.widget.RecyclerView;

import imageload.ImpressionStatsQueue;
import imageloader.PhoneValidator;

public final class FeedScrollListener2 extends RecyclerView.OnScrollListener {
    public final VideoFeedsActivity activity;
    /**
     * True from the start of a fling (SETTLING) until the following IDLE, so resume() runs only
     * after a matching pause().
     */
    public boolean dragging = false;
    public int scrollState;
    /**
     * Last dy seen by onScrolled; it is passed to autoPlay again on IDLE as the delta of the final
     * movement.
     */
    public int lastDy = 0;

    public FeedScrollListener2(VideoFeedsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            dragging = true;
            PhoneValidator.getInstance().pause();
        } else if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dragging = false;
            PhoneValidator.getInstance().resume();
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ImpressionStatsQueue.getInstance().sendQueuedStats(false);
        }

        // Stored before the IDLE branch so that onScrolled can tell a fling apart from a drag.
        scrollState = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.isSmoothScrolling = false;

            activity.autoPlay(lastDy, -1);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastDy = dy;

        // Skips auto-play during programmatic smooth scrolls and during a fling, which the IDLE
        // handler picks up instead. Zero-delta callbacks are also skipped once mContinuePlayCount
        // is non-zero.
        if (activity.isSmoothScrolling
                || scrollState == RecyclerView.SCROLL_STATE_SETTLING
                || (dy == 0 && activity.mContinuePlayCount != 0)) {
            return;
        }

        activity.autoPlay(lastDy, -1);
    }
}

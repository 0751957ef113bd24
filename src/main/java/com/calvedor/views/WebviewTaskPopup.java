/*
 * Scroll listener for the news list that pauses the PhoneValidator singleton while the list
 * settles after a fling and resumes it once scrolling stops; each stop also flushes queued
 * impression stats and may report a guide-funnel scroll event.
 */
package com.calvedor.views;

import androidx.recyclerview.widget.RecyclerView;

import com.xb.topnews.afevent.GuideFunnelTracker;

import java.util.HashMap;

import imageload.ImpressionStatsQueue;
import imageloader.PhoneValidator;

public final class WebviewTaskPopup extends RecyclerView.OnScrollListener {
    public final BaseNewsFragment fragment;
    /**
     * Set only when this listener paused the validator, so resume is called only after a matching
     * pause.
     */
    public boolean scrolling = false;

    public WebviewTaskPopup(BaseNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        BaseNewsFragment baseNewsFragment = this.fragment;
        String tag = baseNewsFragment.TAG;
        super.onScrollStateChanged(recyclerView, newState);
        // State 2 is SCROLL_STATE_SETTLING and 0 is SCROLL_STATE_IDLE; dragging (1) changes
        // nothing here.
        if (newState == 2) {
            this.scrolling = true;
            PhoneValidator.getInstance().pause();
        } else if (this.scrolling && newState == 0) {
            this.scrolling = false;
            PhoneValidator.getInstance().resume();
        }
        if (newState == 0) {
            ImpressionStatsQueue.getInstance().sendQueuedStats(false);
            GuideFunnelTracker guideFunnelTracker = GuideFunnelTracker.getInstance();
            boolean shouldReport = true;
            // The scroll event is reported only when guide_home_data was recorded and neither
            // article key was.
            if (guideFunnelTracker.timestamps.containsKey("guide_home_data")) {
                HashMap hashMap = guideFunnelTracker.timestamps;
                if (hashMap.containsKey("guide_home_data_article") || hashMap.containsKey("guide_home_data_other_article")) {
                    shouldReport = false;
                }
                if (shouldReport) {
                    guideFunnelTracker.reportEvent("guide_home_data_scroll", null);
                }
            }
        }
    }
}

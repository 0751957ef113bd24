/*
 * Holds back image requests while a list flings and lets them through again once it stops.
 * Entering the settling state pauses requests on the PhoneValidator singleton, and the next idle
 * state resumes them. Every idle state also tells ImpressionStatsQueue that scrolling has ended.
 */
package com.xb.topnews.views.search;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import imageloader.PhoneValidator;
import imageload.ImpressionStatsQueue;

public final class ImageScrollPauseListener extends RecyclerView.OnScrollListener {

    /**
     * Set only by a settling state, so a drag that goes straight back to idle never calls
     * resumeRequests.
     */
    public boolean scrolling = false;

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerview, int scrollState) {
        super.onScrollStateChanged(recyclerview, scrollState);
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            PhoneValidator.getInstance().pauseRequests();
        } else if (scrolling && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false;
            PhoneValidator.getInstance().resumeRequests();
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            ImpressionStatsQueue.getInstance().setScrolling(false);
        }
    }
}

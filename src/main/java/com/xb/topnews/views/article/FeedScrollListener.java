/*
 * Scroll listener that calls onScrollStart and onScrollStop on the PhoneValidator singleton, and
 * sends each stop only after an earlier start.
 */
package com.xb.topnews.views.article;

import androidx.recyclerview.widget.RecyclerView;

import imageloader.PhoneValidator;

public final class FeedScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set when the list starts settling and cleared at idle; an idle state without a prior settle
     * is ignored.
     */
    public boolean dragging;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            dragging = true;
            PhoneValidator.getInstance().onScrollStart();
        } else if (dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dragging = false;
            PhoneValidator.getInstance().onScrollStop();
        }
    }
}

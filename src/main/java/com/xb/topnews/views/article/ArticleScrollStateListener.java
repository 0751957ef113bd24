/*
 * Pauses requests on the PhoneValidator singleton while the list is settling and resumes them once
 * scrolling comes to rest.
 */
package com.xb.topnews.views.article;

import androidx.recyclerview.widget.RecyclerView;

import imageloader.PhoneValidator;

public final class ArticleScrollStateListener extends RecyclerView.OnScrollListener {
    /**
     * Set on entering the settling state. Only a settle followed by idle triggers resume, so idle
     * after a plain drag makes no call.
     */
    public boolean isDragging;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            isDragging = true;
            PhoneValidator.getInstance().pauseRequests();
        }
        else if (isDragging && state == RecyclerView.SCROLL_STATE_IDLE) {
            isDragging = false;
            PhoneValidator.getInstance().resumeRequests();
        }
    }
}

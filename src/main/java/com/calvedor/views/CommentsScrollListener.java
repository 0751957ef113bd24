/*
 * Works as a scroll listener in one of two modes chosen by the constructor. Mode 0, built with a
 * video activity, asks that activity to check comment impressions on every scroll. Mode 1, built
 * without arguments, records the height and top of the first visible child, keyed by the first
 * visible position, in a SparseArray held in target. In both modes, a fling pauses requests on the
 * PhoneValidator singleton and the next idle state resumes them.
 */
package com.calvedor.views;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import imageloader.PhoneValidator;

import com.xb.topnews.views.article.ItemRecord;

public final class CommentsScrollListener implements AbsListView.OnScrollListener
{
    public final int mode;

    /**
     * Set when a fling starts, so a resume only ever follows a pause made by this listener.
     */
    public boolean scrolling;

    /**
     * In mode 0 this is the VideoPlayerActivity. In mode 1 it must be set to a SparseArray of
     * ItemRecord before the first scroll, because the no-argument constructor leaves it null and
     * onScroll casts it.
     */
    public Object target;

    public CommentsScrollListener() {
        this.mode = 1;
    }

    public CommentsScrollListener(final VideoPlayerActivity target) {
        this.mode = 0;
        this.target = target;
        this.scrolling = false;
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
        switch (this.mode) {
            default: {
                final View child = absListView.getChildAt(0);
                if (child != null) {
                    final SparseArray sparseArray = (SparseArray)this.target;
                    ItemRecord value;
                    // The existing record for position n is reused when present, and append then
                    // stores it under n.
                    if ((value = (ItemRecord)sparseArray.get(n)) == null) {
                        value = new ItemRecord();
                    }
                    value.height = child.getHeight();
                    value.top = child.getTop();
                    sparseArray.append(n, (Object)value);
                }
                return;
            }
            case 0: {
                ((VideoPlayerActivity)this.target).checkCommentsImpression();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int n) {
        switch (this.mode) {
            default: {
                // State 2 is SCROLL_STATE_FLING and 0 is SCROLL_STATE_IDLE; touch scrolling (state
                // 1) neither pauses nor resumes.
                if (n == 2) {
                    this.scrolling = true;
                    PhoneValidator.getInstance().pauseRequests();
                    return;
                }
                if (this.scrolling && n == 0) {
                    this.scrolling = false;
                    PhoneValidator.getInstance().resumeRequests();
                }
            }
            case 0: {
                if (n == 2) {
                    this.scrolling = true;
                    PhoneValidator.getInstance().pauseRequests();
                    return;
                }
                if (this.scrolling && n == 0) {
                    this.scrolling = false;
                    PhoneValidator.getInstance().resumeRequests();
                }
            }
        }
    }
}

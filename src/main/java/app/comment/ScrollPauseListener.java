/*
 * List scroll listener that pauses the PhoneValidator singleton when a fling starts and resumes it
 * once the list is idle after that fling.
 */
package app.comment;

import android.widget.AbsListView;

import imageloader.PhoneValidator;

public final class ScrollPauseListener implements AbsListView.OnScrollListener {

    // Whether the scrolling fling
    public boolean flinging;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // pause while the list flings
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // The flag ties each resume to an earlier pause: touch scrolling followed by idle
            // makes no call at all.
            flinging = true;
            PhoneValidator.getInstance().pause();
        }
        else if (flinging && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            flinging = false;
            // resume once the fling has settled
            PhoneValidator.getInstance().resume();
        }
    }
}

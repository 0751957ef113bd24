/*
 * Couples one news list's scroll state to two shared services through their getInstance() objects:
 * PhoneValidator's image loading and ImpressionStatsQueue's scrolling flag. The scrolling field
 * remembers whether this listener paused loading, so that a resume is sent only to match that
 * pause.
 */
package widget;

import androidx.recyclerview.widget.RecyclerView;

import com.calvedor.views.BaseNewsFragment;

import imageload.ImpressionStatsQueue;
import imageloader.PhoneValidator;

/**
 * Scrolling of a news list: image loads pause while the list flings and resume when it stops;
 * the impressions queued meanwhile go out once the list is at rest.
 */
public final class AdImpListener extends RecyclerView.OnScrollListener {
    public final BaseNewsFragment fragment;
    public boolean scrolling;

    public AdImpListener(BaseNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only a fling (SETTLING) pauses. A finger drag (DRAGGING) changes nothing, so loading
        // continues during slow scrolls.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            PhoneValidator.getInstance().pauseLoading();
            ImpressionStatsQueue.getInstance().setScrolling(true);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A resume is sent only after this listener's own pause, so an idle without a fling
            // before it sends none. The queue flag is still cleared on every idle.
            if (scrolling) {
                scrolling = false;
                PhoneValidator.getInstance().resumeLoading();
            }
            ImpressionStatsQueue.getInstance().setScrolling(false);
        }
    }
}

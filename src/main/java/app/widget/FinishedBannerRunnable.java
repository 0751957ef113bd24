package app.widget;

import com.xb.topnews.ui.SearchHeaderView;
import functional.Action;

/**
 * Runs when the countdown ends.
 */
public final class FinishedBannerRunnable implements Action {

    public final SearchHeaderView view;

    public FinishedBannerRunnable(SearchHeaderView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.searchInput.setText("");
        // Binds the finished gift if one was stored, otherwise fetches the treasure again.
        if (view.giftFinished != null) {
            SearchHeaderView.bindGift(view, view.giftFinished);
        } else {
            view.fetchTreasure();
        }
    }
}

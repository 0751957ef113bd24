/*
 * When run, clears the search header's gift text, then binds its stored finished gift or, if none
 * is stored, fetches the treasure again; TopGiftCallback hands it to its countdown subscriber.
 */
package app.widget;

import com.xb.topnews.ui.SearchHeaderView;
import functional.Action;

public final class FinishedBannerRunnable implements Action {

    public final SearchHeaderView view;

    public FinishedBannerRunnable(SearchHeaderView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.giftTextView.setText("");
        if (view.finished != null) {
            SearchHeaderView.bindGift(view, view.finished);
        } else {
            view.fetchTreasure();
        }
    }
}

/*
 * Handles a list load trigger chosen by actionId. 0 refreshes the boutique presenter; any other
 * value loads the next hot-list page for a trend screen.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.mvp.MvpLoadMoreView;

import app.reward2.LoadCallback;

public final class ListPullActionListener implements LoadCallback {
    public final MvpLceSwipeActivity activity;
    /**
     * Also selects the activity type: 0 expects a BoutiqueNewsActivity and other values a
     * TrendNewsActivity.
     */
    public final int actionId;

    public ListPullActionListener(MvpLceSwipeActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        switch (actionId) {
            case 0: {
                ((BoutiqueNewsPresenter) ((BoutiqueNewsActivity) activity).presenter).refresh();
                return;
            }
            default: {
                HotListPresenter presenter = (HotListPresenter) ((TrendNewsActivity) activity).presenter;
                // Marks this as a page load rather than a refresh before the request starts.
                presenter.isRefresh = false;
                // The loading flag blocks a second request while one is in progress, and no
                // request is made without an attached view.
                if (presenter.isViewAttached() && !presenter.loading) {
                    presenter.loading = true;
                    ((MvpLoadMoreView) presenter.getView()).showLoading();
                    // pageIndex already holds the next page to request.
                    presenter.loadHotList(presenter.pageIndex);
                }
            }
        }
    }
}

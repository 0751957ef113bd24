/*
 * Presenter for paged lists. Each successful page is folded into the accumulated data by the
 * subclass's mergeData, pageIndex advances for each non-empty page, and an empty page marks the
 * end of the list. Every callback casts the view to MvpLoadMoreView to report whether more pages
 * remain, so the view must implement it. Setting isRefresh makes the next success discard earlier
 * pages and restart the count.
 */
package com.xb.topnews.mvp;

public abstract class MvpPagedPresenter extends MvpPresenter {
    public boolean isRefresh = false;
    /**
     * Next page to request. It starts at 1 and increases only after a non-empty page.
     */
    public int pageIndex = 1;
    public boolean noMoreData = false;

    public abstract Object mergeData(Object oldData, Object newData);

    /**
     * A failed page still ends the list's pending load, so the list can request that page again.
     */
    @Override
    public final void onError(int code, String message) {
        super.onError(code, message);
        if (isViewAttached()) {
            ((MvpLoadMoreView) getView()).loadCompleted();
        }
    }

    /**
     * Example: with pageIndex 1 and a non-empty first page, data becomes mergeData(null, page),
     * pageIndex becomes 2 and the view gets loadCompleted. A later empty page leaves pageIndex
     * unchanged, sets noMoreData and sends loadFinished.
     */
    @Override
    public void onSuccess(Object obj) {
        loading = false;
        if (isRefresh) {
            data = null;
            pageIndex = 1;
        }
        data = mergeData(data, obj);
        if (isEmptyResult(obj)) {
            noMoreData = true;
        } else {
            noMoreData = false;
            pageIndex++;
        }
        if (isViewAttached()) {
            ((MvpLoadMoreView) getView()).setData(data);
            if (isEmpty(data)) {
                ((MvpLoadMoreView) getView()).showEmptyView();
            } else {
                ((MvpLoadMoreView) getView()).showContent();
            }
            if (noMoreData) {
                ((MvpLoadMoreView) getView()).loadFinished();
            } else {
                ((MvpLoadMoreView) getView()).loadCompleted();
            }
        }
    }

    /**
     * Clears any pending load state on the view while it is still reachable, before the base class
     * drops the reference.
     */
    @Override
    public final void detach(boolean purgeData) {
        if (isViewAttached()) {
            ((MvpLoadMoreView) getView()).loadCompleted();
        }
        super.detach(purgeData);
    }

    /**
     * Calls the base initView directly rather than this class's initView. Paging state is replayed
     * only when data is cached, so a first attach signals nothing.
     */
    @Override
    public final void attachView(MvpView mvpView) {
        MvpLoadMoreView loadMoreView = (MvpLoadMoreView) mvpView;
        super.initView(loadMoreView);
        if (data != null) {
            if (noMoreData) {
                loadMoreView.loadFinished();
            } else {
                loadMoreView.loadCompleted();
            }
        }
    }

    @Override
    public final void initView(MvpLceView lceView) {
        MvpLoadMoreView loadMoreView = (MvpLoadMoreView) lceView;
        super.initView(loadMoreView);
        if (data != null) {
            if (noMoreData) {
                loadMoreView.loadFinished();
            } else {
                loadMoreView.loadCompleted();
            }
        }
    }
}

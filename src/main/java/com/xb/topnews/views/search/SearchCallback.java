/*
 * Serves two screens. As a ResponseCallback its target is a SearchActivity whose suggestion list
 * it fills. As a LoadCallback its target is a SearchArticleFragment whose presenter it asks for
 * the next page. Errors are ignored.
 */
package com.xb.topnews.views.search;

import android.view.View;

import com.xb.topnews.net.bean.SearchSuggest;

import java.util.Arrays;

import app.reward2.LoadCallback;
import app.image.CommonUtils;
import app.image.ResponseCallback;

public final class SearchCallback implements ResponseCallback, SearchCallback2, LoadCallback {

    public final Object target;

    public SearchCallback(Object activity) {
        target = activity;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(Object result) {
        SearchSuggest[] suggests = (SearchSuggest[]) result;
        SearchActivity activity = ((SearchActivity) target);
        // Replies that arrive after the activity is destroyed, or after the box was cleared to
        // blank, are dropped so a stale list does not reappear.
        if (activity.mDestoryed) {
            return;
        }
        if (activity.edtSearch.getText().toString().trim().isEmpty()) {
            return;
        }
        activity.mSuggests.clear();
        activity.mSuggests.addAll(Arrays.asList(suggests));
        activity.mSuggestAdapter.notifyDataSetChanged();
        activity.lvSuggest.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoad() {
        SearchArticleFragment fragment = (SearchArticleFragment) target;
        SearchArticlePresenter presenter = (SearchArticlePresenter) fragment.presenter;
        // False makes the reply a next page rather than a refresh. Example: with page 2 loaded,
        // page 3 is requested; page itself changes only when the presenter's onSuccess reads it
        // from the reply.
        presenter.isRefresh = false;
        if (presenter.isViewAttached() && !presenter.loading) {
            presenter.loading = true;
            ((SearchArticleView) presenter.getView()).showLoading();
            int newPage = presenter.page + 1;
            CommonUtils.searchArticles(presenter.keyword, newPage, presenter.searchType, presenter);
        }
    }
}

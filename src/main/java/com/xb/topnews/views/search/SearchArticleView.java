package com.xb.topnews.views.search;

import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.bean.SearchArticleWrapper;

import ad.mediation.NativeAdListener;

/**
 * Article list view that also receives native ad events.
 */
public interface SearchArticleView extends MvpLoadMoreView, NativeAdListener {

    /**
     * Shows a loaded page of search results.
     */
    void setData(SearchArticleWrapper searchArticleWrapper);
}

package com.xb.topnews.views.search;

import com.xb.topnews.mvp.MvpLoadMoreView;

import ad.mediation.NativeAdListener;

/**
 * Article list view that also receives native ad events.
 */
public interface SearchArticleView extends MvpLoadMoreView, NativeAdListener {
}

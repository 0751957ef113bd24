/*
 * Shows the article results for one keyword on the search screen, and an MVP presenter does the
 * loading. The keyword and source come from the fragment arguments. search() later puts a new
 * keyword into the presenter, which loads at once only when it is both resumed and selected, and
 * otherwise clears its data and shows the empty view. Each loaded wrapper replaces the contents of
 * mSearchs, the list the adapter holds. The same native-ad map goes to the adapter and to the
 * presenter. A like updates the item and its visible row at once, then sends the request with the
 * old values passed to LikeCallback.
 */
package com.xb.topnews.views.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.mvp.MvpLceFragment;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.SearchArticle;
import com.xb.topnews.net.bean.SearchArticleWrapper;
import imageload.ImpressionStatsQueue;
import ad.mediation.SspNativeAd;
import app.share.ShareDispatcher;
import sharebase.FacebookShareCallbackManager;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.CommentApi;
import app.adcache.AdClickTracker;
import app.reward2.LoadMoreFooter;

import derson.com.multipletheme.colorUi.widget.ColorRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchArticleFragment extends MvpLceFragment<SearchArticleWrapper, SearchArticleView, SearchArticlePresenter> implements Searchable, SearchArticleView {
    private static final String EXTRA_KEYWORD = "extra.keyword";
    private static final String EXTRA_SOURCE = "extra.source";
    private SearchArticleAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private String mKeyword;
    private int mSearchSource;
    private RecyclerView mRecyclerView;
    private LoadMoreFooter mLoadListViewProxy;
    private List<SearchArticle> mSearchs;
    /**
     * The same map instance is given to the adapter and to the presenter as allianceRequests.
     */
    private Map<String, SspNativeAd> mNativeAds = new HashMap<>();
    /**
     * Kept so that a presenter created later starts with the current selection.
     */
    private boolean mSelected = false;
    /**
     * Cast to FacebookShareCallbackManager when activity results are forwarded, and released in
     * onDestroy.
     */
    ShareDispatcher mShareCallbackManager;

    /**
     * Checks only the positions laid out between the first and last visible items. The first
     * holder whose content id matches is refreshed, and the scan stops there.
     */
    final void changeArticleViewHolder(News news) {
        int findFirstVisibleItemPosition = this.mLinearLayoutManager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = this.mLinearLayoutManager.findLastVisibleItemPosition();
        while (findFirstVisibleItemPosition <= findLastVisibleItemPosition) {
            RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForLayoutPosition(findFirstVisibleItemPosition);
            if (holder instanceof BaseNewsViewHolder) {
                BaseNewsViewHolder newsViewHolder = (BaseNewsViewHolder) holder;
                if (newsViewHolder.getContentId() == news.getContentId()) {
                    newsViewHolder.refreshSocialUI(news);
                    return;
                }
            }
            findFirstVisibleItemPosition++;
        }
    }

    /**
     * Linear scan of the loaded results, with the SearchArticle elements read as News. Returns the
     * first match, or null when no id matches.
     */
    final News findContentById(long j) {
        for (News news : this.mSearchs) {
            if (news.getContentId() == j) {
                return news;
            }
        }
        return null;
    }

    /**
     * The keyword and source go into the arguments, so onCreate can read them back after the
     * fragment is recreated.
     */
    public static SearchArticleFragment newInstance(String str, int i) {
        SearchArticleFragment searchArticleFragment = new SearchArticleFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_KEYWORD, str);
        arguments.putInt(EXTRA_SOURCE, i);
        searchArticleFragment.setArguments(arguments);
        return searchArticleFragment;
    }

    /**
     * Items with an advert description open as adverts, unless they are videos. Videos and plain
     * news open as news, and isToComment is passed on. Every row is redrawn afterwards.
     */
    final void onNewsClicked(News news, boolean isToComment) {
        if (news.getAdvertDesc() != null && news.getItemType() != News.ItemType.VIDEO) {
            AdEventHelper.openAdvert(news, null, AdvertReadSource.SEARCH);
        } else {
            AdEventHelper.openNews(getActivity(), news, null, StatisticsAPI.ReadSource.SEARCH, isToComment, null, null);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * The old liked state and count are saved before the change and passed to LikeCallback. The
     * count never goes below zero: liking a count of 5 gives 6, and unliking a count of 0 leaves
     * 0.
     */
    final void postLike(News news, boolean is) {
        boolean liked = news.isLiked();
        int likedNum = news.getLikedNum();
        news.setLiked(is);
        if (is) {
            news.setLikedNum(news.getLikedNum() + 1);
        } else {
            news.setLikedNum(Math.max(news.getLikedNum() - 1, 0));
        }
        changeArticleViewHolder(news);
        CommentApi.likeArticle(news, is, new LikeCallback(this, news, liked, likedNum));
    }

    /**
     * The load-more footer reports to SearchCallback. The scroll listener starts in the
     * not-scrolling state, and item clicks use SearchItemClickListener with code 1.
     */
    private void setListener() {
        this.mLoadListViewProxy.loadListener = new SearchCallback(this);
        RecyclerView recyclerView = this.mRecyclerView;
        ImageScrollPauseListener imageScrollPauseListener = new ImageScrollPauseListener();
        imageScrollPauseListener.scrolling = false;
        recyclerView.addOnScrollListener(imageScrollPauseListener);
        this.mAdapter.setOnItemClickListener(new SearchItemClickListener(this, 1));
    }

    @Override
    @NonNull
    public View getContentView() {
        return getView().findViewById(R.id.recyclerview);
    }

    /**
     * Puts the footer back in its tappable state after a page load completes.
     */
    @Override
    public void loadCompleted() {
        this.mLoadListViewProxy.ensureTapState();
    }

    /**
     * Shows the footer's end text when there are no more pages.
     */
    @Override
    public void loadFinished() {
        this.mLoadListViewProxy.showEndText();
    }

    /**
     * Share results reach the share manager only if one has been set.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        ShareDispatcher shareCallbackManager = this.mShareCallbackManager;
        if (shareCallbackManager != null) {
            ((FacebookShareCallbackManager) shareCallbackManager).onActivityResult(i, i2, intent);
        }
    }

    /**
     * Records the click through AdClickTracker using the ad object inside the wrapper.
     */
    @Override
    public void onAdClicked(SspNativeAd sspNativeAd) {
        AdClickTracker.trackClick(sspNativeAd.ad);
        String requestName = sspNativeAd.ad.getId();
    }

    /**
     * Redraws the whole list, because the loaded ad may belong to any row.
     */
    @Override
    public void onAdLoaded(SspNativeAd sspNativeAd) {
        sspNativeAd.ad.getPlacementId();
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Bundle arguments = getArguments();
        this.mKeyword = arguments.getString(EXTRA_KEYWORD);
        this.mSearchSource = arguments.getInt(EXTRA_SOURCE);
        this.mSearchs = new ArrayList();
        // super.onCreate creates the presenter, which reads the keyword and source read above.
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_search_article, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareDispatcher shareCallbackManager = this.mShareCallbackManager;
        if (shareCallbackManager != null) {
            ((FacebookShareCallbackManager) shareCallbackManager).release();
            this.mShareCallbackManager = null;
        }
    }

    @Override
    public void onError(SspNativeAd sspNativeAd, int i, String str) {
    }

    /**
     * Sends the queued impression statistics whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        ImpressionStatsQueue.getInstance().sendQueuedStats(true);
    }

    /**
     * Reads the font scale again on each resume, so a change made elsewhere shows up when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().getApplicationContext();
        float fontSize = AdEventHelper.getFontScale();
        this.mAdapter.setFontScale(fontSize);
    }

    /**
     * The adapter, footer and listeners are set up before super.onViewCreated, so they exist when
     * it runs. The footer threshold is 3.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        this.mRecyclerView = (ColorRecyclerView) view.findViewById(R.id.recyclerview);
        this.mLinearLayoutManager = new LinearLayoutManager(getContext());
        this.mRecyclerView.setLayoutManager(this.mLinearLayoutManager);
        List<SearchArticle> list = this.mSearchs;
        Map<String, SspNativeAd> map = this.mNativeAds;
        SearchArticleAdapter searchArticleAdapter = new SearchArticleAdapter(list, map);
        this.mAdapter = searchArticleAdapter;
        this.mRecyclerView.setAdapter(this.mAdapter);
        RecyclerView recyclerView = this.mRecyclerView;
        LinearLayoutManager linearLayoutManager = this.mLinearLayoutManager;
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(recyclerView, linearLayoutManager);
        this.mLoadListViewProxy = loadMoreFooter;
        this.mLoadListViewProxy.threshold = 3;
        this.mAdapter.setFooterView(loadMoreFooter.footerView);
        setListener();
        super.onViewCreated(view, bundle);
    }

    /**
     * A keyword that arrives before the presenter exists is dropped. The stored search source is
     * reused as the search type. A detached presenter only stores the new values.
     */
    @Override
    public void search(String str) {
        SearchArticlePresenter searchArticlePresenter = (SearchArticlePresenter) this.presenter;
        if (searchArticlePresenter != null) {
            int i = this.mSearchSource;
            searchArticlePresenter.keyword = str;
            searchArticlePresenter.searchType = i;
            if (searchArticlePresenter.isViewAttached()) {
                if (searchArticlePresenter.resumed && searchArticlePresenter.selected) {
                    searchArticlePresenter.loadData();
                    return;
                }
                searchArticlePresenter.data = null;
                ((SearchArticleView) searchArticlePresenter.getView()).showEmptyView();
            }
        }
    }

    /**
     * The value is stored even without a presenter, so createPresenter can apply it later.
     */
    @Override
    public void setSelected(boolean z) {
        this.mSelected = z;
        SearchArticlePresenter searchArticlePresenter = (SearchArticlePresenter) this.presenter;
        if (searchArticlePresenter != null) {
            searchArticlePresenter.setPageSelected(z);
        }
    }

    @Override
    public void showError(Throwable th) {
        super.showError(th);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    /**
     * A new presenter starts at page 1 and unselected. It then takes the fragment's current
     * selection through setPageSelected.
     */
    @Override
    public SearchArticlePresenter createPresenter() {
        String str = this.mKeyword;
        int i = this.mSearchSource;
        Map<String, SspNativeAd> nativeAds = this.mNativeAds;
        SearchArticlePresenter searchArticlePresenter = new SearchArticlePresenter();
        searchArticlePresenter.page = 1;
        searchArticlePresenter.selected = false;
        searchArticlePresenter.keyword = str;
        searchArticlePresenter.searchType = i;
        searchArticlePresenter.allianceRequests = nativeAds;
        searchArticlePresenter.setPageSelected(this.mSelected);
        return searchArticlePresenter;
    }

    /**
     * Replaces the contents of the list instead of the list itself, because the adapter holds a
     * reference to mSearchs.
     */
    @Override
    public void setData(SearchArticleWrapper searchArticleWrapper) {
        this.mSearchs.clear();
        this.mSearchs.addAll(Arrays.asList(searchArticleWrapper.getArticles()));
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * The presenter delivers the loaded data untyped; it is always a SearchArticleWrapper.
     */
    @Override
    public void setData(Object data) {
        setData((SearchArticleWrapper) data);
    }
}

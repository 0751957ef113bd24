/*
 * Loads search results for one keyword and search type page by page, and prepares the ads mixed
 * into each page before the base presenter gets them. loadData asks for page 1 as a refresh, while
 * load-more from SearchCallback asks for page plus one. Both send their replies to onSuccess,
 * which records the page number from the reply. Alliance ads already requested are kept in
 * allianceRequests by unique id, so a later page does not ask for them again.
 */
package com.xb.topnews.views.search;

import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.mvp.MvpPagedPresenter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.SearchArticle;
import com.xb.topnews.net.bean.SearchArticleWrapper;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ad.asset.AssetLoader;
import ad.mediation.AdHelper;
import ad.mediation.NativeAdListener;
import ad.mediation.SspNativeAd;
import app.image.CommonUtils;
import stats.StatsDispatcher;
import analytics.events.StatEvent;

public final class SearchArticlePresenter extends MvpPagedPresenter {

    /**
     * Must be set before the first reply arrives, because onSuccess reads and writes it without a
     * null check.
     */
    public Map<String, SspNativeAd> allianceRequests;
    public String keyword;
    public int page;
    public int searchType;
    public boolean selected;

    @Override
    public final void onSuccess(Object object) {
        SearchArticleWrapper wrapper = (SearchArticleWrapper) object;
        SearchArticle[] articles = wrapper.getArticles();
        News article;
        // First pass: each SSP advert gets its assets preloaded and a fill stat built with a true
        // result flag. Every article goes through invalidateAlliance before any is filtered.
        for (SearchArticle searchArticle : articles) {
            article = searchArticle;
            AdvertData sspAdvert = article.getAdvert();
            if (sspAdvert != null && sspAdvert instanceof SspAdvert) {
                AssetLoader.preloadAdvert(NewsApplication.getInstance(), (SspAdvert) sspAdvert);
                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(sspAdvert);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0L);
                SspAdStat.AdAllInfo adInfo = new SspAdStat.AdAllInfo(null, orderInfo, resultInfo);
                StatsDispatcher.dispatch(new StatEvent[]{new SspAdFillStat(adInfo)});
            }
            AdHelper.invalidateAlliance(article);
        }
        List<News> articles2 = new ArrayList<>();
        for (News article2 : articles) {
            if (article2.getAdvert() != null && article2.getAdvert() instanceof AllianceAdvert) {
                // Alliance ads stay only when already requested or when an ad or a spare ad fills them
                String uniqueId = article2.getUniqueId();
                if (allianceRequests.containsKey(uniqueId)) {
                    articles2.add(article2);
                } else {
                    SspNativeAd ad = AdHelper.fillAllianceAd(article2, true);
                    if (ad != null) {
                        // The view serves as the listener because SearchArticleView extends
                        // NativeAdListener, so ad events reach it.
                        ad.listener = (NativeAdListener) getView();
                        allianceRequests.put(article2.getUniqueId(), ad);
                        articles2.add(article2);
                    } else if (AdHelper.fillStructSpareAd(article2, true) != null) {
                        articles2.add(article2);
                    }
                }
            } else {
                articles2.add(article2);
            }
        }
        // The filtered list replaces the reply's articles before the base presenter receives it,
        // so dropped alliance slots never reach the view.
        wrapper.setArticles(articles2.toArray(new SearchArticle[articles2.size()]));
        super.onSuccess(wrapper);
        // Read after the base call, so the page number changes only after the base presenter has
        // handled the reply.
        page = wrapper.getPage();
    }

    @Override
    public final boolean isEmpty(Object object) {
        SearchArticleWrapper wrapper = (SearchArticleWrapper) object;
        return wrapper == null || com.facebook.imageutils.ArrayHelpers.֏(wrapper.getArticles());
    }

    @Override
    public final boolean isEmptyResult(Object object) {
        SearchArticleWrapper wrapper = (SearchArticleWrapper) object;
        // True only for a first-page reply, which is the page loadData asks for.
        return wrapper != null && 1 == wrapper.getPage();
    }

    @Override
    public final boolean isDataNull() {
        // Requiring selected keeps a hidden tab with no data from counting as empty, so
        // setPageSelected(false) can never start a load.
        return super.isDataNull() && selected;
    }

    @Override
    public final void loadData() {
        // Set even when the call returns early, marking the next reply as a refresh rather than a
        // next page.
        isRefresh = true;
        if (isViewAttached() && !loading) {
            loading = true;
            ((SearchArticleView) getView()).showLoading();
            page = 1;
            CommonUtils.searchArticles(keyword, 1, searchType, this);
        }
    }

    @Override
    public final Object mergeData(Object old, Object object) {
        SearchArticleWrapper oldWrapper = (SearchArticleWrapper) old;
        SearchArticleWrapper newWrapper = (SearchArticleWrapper) object;
        SearchArticle[] articles = (SearchArticle[]) com.facebook.imageutils.ArrayHelpers.ހ(
                oldWrapper != null ? oldWrapper.getArticles() : new SearchArticle[0],
                newWrapper != null ? newWrapper.getArticles() : new SearchArticle[0]);
        if (newWrapper == null) {
            newWrapper = new SearchArticleWrapper();
        }
        newWrapper.setArticles(articles);
        return newWrapper;
    }

    public final void setPageSelected(boolean z) {
        if (selected != z) {
            selected = z;
            // Example: a fresh tab that becomes selected while resumed and online with no data now
            // passes isDataNull, so page 1 loads. Selecting it again after data has arrived does
            // nothing.
            if (isViewAttached() && resumed && CommonUtils.isNetworkConnected(((SearchArticleView) getView()).getContext()) && !loading && isDataNull()) {
                loadData();
            }
        }
    }
}

/*
 * Presents the user's reading history. loadPage requests a page from the interaction endpoint, and
 * results arriving through onSuccess or applyResult pass through filterAdverts before reaching the
 * base ListPresenter. onResume reconciles the list already loaded with DataCenter's local copies:
 * it drops deleted articles, refreshes the remaining articles and their authors, and pushes the
 * list back to the view. advertMap carries filled native ads from one load to the next.
 */
package personalpages;

import com.calvedor.app.DataCenter;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.net.bean.History;
import com.xb.topnews.net.bean.IListWrapper;
import com.xb.topnews.net.bean.ListWrapper;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;

import ad.mediation.AdHelper;
import ad.mediation.NativeAdListener;
import ad.mediation.SspNativeAd;
import analytics.events.StatEvent;
import app.ad.asset.AssetLoader;
import app.stats.StatsDispatcher;
import app.ui.MultiTargetHandler;
import listing.ListPresenter;
import http.HttpClient;
import request.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HistoryPresenter extends ListPresenter {


    /**
     * Native ads already filled for alliance slots, keyed by the article's unique id, so an
     * article that is loaded again keeps its ad without another fill.
     */
    public HashMap advertMap;



    @Override public void onResume() {
        super.onResume();
        // hasUpdate becomes true whenever any local copy exists, even an unchanged one, which
        // forces the list to be rebuilt and the view to refresh.
        if (data != null) {
            boolean hasUpdate = false;
            List<News> articles = new ArrayList<>();
            for (News article : ((ListWrapper<History>) data).getList()) {
                News local = DataCenter.getInstance().getArticle(article.getContentId());
                if (local != null) {
                    if (local.isDeleted()) {
                        // 已删除的文章跳过
                        hasUpdate = true;
                        continue;
                    } else {
                        article.updateTo(local);
                        hasUpdate = true;
                    }
                }
                articles.add(article);
            }
            if (hasUpdate) {
                ((ListWrapper<History>) data).setList(articles.toArray(new History[articles.size()]));
                ((HistoryView) getView()).setData((ListWrapper<History>) data);
                // Dropping deleted articles can empty the list, for example when the history held
                // a single deleted article.
                if (isEmpty((ListWrapper<History>) data)) {
                    ((HistoryView) getView()).showEmptyView();
                }
            }
        }
        // This second pass updates authors in place, so only the view needs refreshing, not the
        // list.
        if (data != null) {
            boolean hasUpdate = false;
            for (History history : ((ListWrapper<History>) data).getList()) {
                User author = history.getAuthor();
                if (author == null) {
                    continue;
                }
                User local = DataCenter.getInstance().getUser(author.getId());
                if (local != null) {
                    author.updateTo(local);
                    hasUpdate = true;
                }
            }
            if (hasUpdate) {
                ((HistoryView) getView()).setData((ListWrapper<History>) data);
            }
        }
    }

    /**
     * Both delivery paths go through filterAdverts, which passes the result to super.applyResult;
     * calling the overridden applyResult there would recurse.
     */
    @Override public void onSuccess(Object data) {
        filterAdverts((ListWrapper<History>) data);
    }

    @Override public void applyResult(IListWrapper data) {
        filterAdverts((ListWrapper<History>) data);
    }

    @Override public void loadPage(String page) {
        // The page argument is unused; paging relies on the inherited pageToken, sent as
        // page_token.
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/article/history_list");
        RequestBuilder request = new RequestBuilder(url);
        request.addParam(pageToken, "page_token");
        HttpClient.get((String) request.url, request.getParams().toString(), new MultiTargetHandler(new String[]{ "data" }, 27), this);
    }

    // Reports filled SSP adverts and keeps only alliance adverts that could be filled.
    public void filterAdverts(ListWrapper<History> data) {
        // Each article gets invalidateAlliance; before that, an SSP advert has its assets
        // preloaded and a successful fill stat submitted.
        for (News article : data.getList()) {
            AdvertData advert = article.getAdvert();
            if (advert != null && advert instanceof SspAdvert) {
                SspAdvert sspAd = (SspAdvert) advert;
                AssetLoader.preloadAdvert(NewsApplication.getInstance(), sspAd);
                SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advert);
                SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0L);
                SspAdStat.AdAllInfo adEvent = new SspAdStat.AdAllInfo(null, orderInfo, resultInfo);
                StatEvent event = new SspAdFillStat(adEvent);
                StatsDispatcher.submitStats(new StatEvent[]{ event });
            }
            AdHelper.invalidateAlliance(article);
        }
        List<News> list = new ArrayList<>();
        for (News article : data.getList()) {
            AdvertData advert = article.getAdvert();
            if (advert == null || !(advert instanceof AllianceAdvert)) {
                list.add(article);
                continue;
            }
            String key = article.getUniqueId();
            // Already cached: keep the article without filling again, so a reload does not request
            // a new ad for the same id.
            if (advertMap.containsKey(key)) {
                list.add(article);
                continue;
            }
            SspNativeAd nativeAd = AdHelper.fillAllianceAd(article, true);
            if (nativeAd != null) {
                // The view receives this ad's callbacks, and the ad is then cached for later
                // loads.
                nativeAd.adListener = (NativeAdListener) getView();
                advertMap.put(key, nativeAd);
                list.add(article);
            } else {
                // Without a native fill, the article survives only if a spare structural ad fills
                // it. For example, a plain article, a cached alliance article and an unfillable
                // one leave a list of two.
                if (AdHelper.fillStructSpareAd(article, true) != null) {
                    list.add(article);
                }
            }
        }
        data.setList(list.toArray(new History[list.size()]));
        super.applyResult(data);
    }

}

/*
 * Loads and refreshes a boutique's article list. On resume it copies newer news and author state
 * from the DataCenter cache into the loaded list, and pushes the list to the view again when
 * anything changed. loadPage builds a request carrying the boutique id, the page token and the
 * content ids of the first and last loaded items. It passes this presenter as the callback, with
 * the response parsed into a BoutiqueNewsWrapper from its "data" field.
 */
package com.xb.topnews.views.article;

import com.calvedor.app.DataCenter;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.bean.BoutiqueNewsWrapper;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;

import app.image.GsonHolder;
import listing.ListPresenter;
import http.HttpClient;
import app.image4.DispatchTask;

public final class BoutiqueNewsPresenter extends ListPresenter {
    /**
     * Must be set before loadPage is called, since its id is read there without a null check.
     */
    public News.NewsBoutique boutique;

    @Override
    public final void onResume() {
        super.onResume();
        // News and authors are synced in two separate passes, so the view may receive setData
        // twice when both changed.
        if (data != null) {
            boolean updated = false;
            for (News news : ((BoutiqueNewsWrapper) data).getList()) {
                News dataCentralNews = DataCenter.getInstance().getNews(news.getContentId());
                if (dataCentralNews != null) {
                    news.updateTo(dataCentralNews);
                    updated = true;
                }
            }
            // The view is updated only when at least one item matched a cached entry.
            if (updated) {
                ((MvpLoadMoreView) getView()).setData((BoutiqueNewsWrapper) data);
            }
        }

        if (data != null) {
            boolean updated = false;
            for (News news : ((BoutiqueNewsWrapper) data).getList()) {
                User author = news.getAuthor();
                // Items without an author are skipped.
                if (author != null) {
                    User dataCentralAuthor = DataCenter.getInstance().getUser(author.getId());
                    if (dataCentralAuthor != null) {
                        author.updateTo(dataCentralAuthor);
                        updated = true;
                    }
                }
            }
            if (updated) {
                ((MvpLoadMoreView) getView()).setData((BoutiqueNewsWrapper) data);
            }
        }
    }

    @Override
    public final void loadPage(String page) {
        // -1 means no bound. An empty or missing list leaves both values at -1, and top_id and
        // bottom_id are then omitted.
        long topId = -1, bottomId = -1;
        if (data != null) {
            News[] newses = ((BoutiqueNewsWrapper) data).getList();
            if ((newses == null ? 0 : newses.length) > 0) {
                topId = ((BoutiqueNewsWrapper) data).getList()[0].getContentId();
                // For a list with ids 50, 48 and 41, topId is 50 and bottomId is 41.
                bottomId = ((BoutiqueNewsWrapper) data).getList()[((BoutiqueNewsWrapper) data).getList().length - 1].getContentId();
            }
        }
        final long boutiqueId = boutique.getId();
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "rec", "/v1/boutique/article_list");
        DispatchTask task = new DispatchTask(url);
        task.putParam(boutiqueId, "boutique_id");
        task.putParam(page, "page_token");
        task.putParam("1", "d");
        if (topId >= 0) {
            task.putParam(topId, "top_id");
        }
        if (bottomId >= 0) {
            task.putParam(bottomId, "bottom_id");
        }
        // The request goes to the URL held in the task's first field, with the parameters sent as
        // a JSON body.
        url = (String) task.first;
        HttpClient.request(url, task.toJsonObject().toString(), new GsonHolder(BoutiqueNewsWrapper.class, new String[]{"data"}), this);
    }

}

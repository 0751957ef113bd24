/*
 * Value and failure consumer for the recommended news chain in NewsDetailDataCallback. Either path
 * ignores the object it receives and passes the array captured at construction to the activity's
 * handleRecommendsNews, so recommendations are shown even when the chain errors.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.net.bean.News;

import functional.ValueConsumer;

public final class RecommendsNewsConsumer implements ValueConsumer {
    public final NewsDetailDataCallback parent;
    // 0 = result, otherwise failure; both hand the recommended news to the activity
    public final int index;
    public final News[] newsList;

    public RecommendsNewsConsumer(NewsDetailDataCallback parent, News[] newsList, int i) {
        this.index = i;
        this.parent = parent;
        this.newsList = newsList;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.index) {
            case 0:
                News[] newsArr = (News[]) obj;
                this.parent.activity.handleRecommendsNews(this.newsList);
                return;
            default:
                Throwable th = (Throwable) obj;
                this.parent.activity.handleRecommendsNews(this.newsList);
                return;
        }
    }
}

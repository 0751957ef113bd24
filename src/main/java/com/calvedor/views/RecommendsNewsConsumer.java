/*
 * Handles the outcome of the recommended-news chain set up in VideoPlayerCallbacks: kind 0 is the
 * value handler and kind 1 the error handler. Both hand the array captured at construction, not
 * the emitted value, to the activity's handleRecommendsNews.
 */
package com.calvedor.views;

import com.xb.topnews.net.bean.News;

import functional.ValueConsumer;

public final class RecommendsNewsConsumer implements ValueConsumer {
    public final int kind;
    public final VideoPlayerCallbacks owner;
    public final News[] news;

    public RecommendsNewsConsumer(VideoPlayerCallbacks owner, News[] news, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.news = news;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                News[] array = (News[]) obj;
                owner.activity.handleRecommendsNews(news);
                break;
            default:
                Throwable th = (Throwable) obj;
                owner.activity.handleRecommendsNews(news);
                break;
        }
    }
}

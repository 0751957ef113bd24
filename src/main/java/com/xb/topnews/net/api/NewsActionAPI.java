package com.xb.topnews.net.api;

import com.xb.topnews.net.bean.News;

import app.advert.stat.CommentApi;
import request.RequestListener;

/**
 * Actions on a news item that go to the backend.
 */
public final class NewsActionAPI {
    private NewsActionAPI() {
    }

    /** Likes or unlikes the item; the listener gets the new like count. */
    public static void likeNews(News news, boolean liked, RequestListener<Integer> listener) {
        // Delegates to CommentApi; nothing is checked here first.
        CommentApi.likeArticle(news, liked, listener);
    }
}

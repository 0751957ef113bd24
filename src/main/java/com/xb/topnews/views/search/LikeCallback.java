/*
 * Handles the reply to a like request for one search result. On error it writes the liked flag and
 * count held by this callback back into the News and redraws that row in the fragment.
 */
package com.xb.topnews.views.search;

import android.text.TextUtils;

import com.xb.topnews.net.bean.News;
import com.calvedor.views.LoginActivity;

import app.image.ResponseCallback;
import ui.ToastUtils;

public final class LikeCallback implements ResponseCallback {

    public final News news;
    public final boolean liked;
    public final int likedNum;
    public final SearchArticleFragment fragment;

    public LikeCallback(SearchArticleFragment fragment, News news, boolean liked, int likedNum) {
        this.fragment = fragment;
        this.news = news;
        this.liked = liked;
        this.likedNum = likedNum;
    }

    @Override
    public final void onError(int code, String msg) {
        SearchArticleFragment fragment = this.fragment;
        // A detached fragment has no context for a login screen or toast, so the reply is dropped.
        if (!fragment.isAdded()) {
            return;
        }

        // Error codes 1102 and 1035 open the login screen with the post-like source. Other errors
        // show the server message only when it is not empty.
        if (code == 1102 || code == 1035) {
            fragment.startActivity(LoginActivity.createIntent(fragment.getContext(),
                    null, LoginActivity.LoginSource.POSTLIKE.paramValue));
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(fragment.getContext(), msg);
        }
        // This runs after either branch, so after any error the row shows the state stored in this
        // callback.
        News news = this.news;
        news.setLiked(liked);
        news.setLikedNum(likedNum);
        fragment.changeArticleViewHolder(news);
    }

    @Override
    public final void onSuccess(Object result) {
        Integer finalLikedNum = (Integer) result;
    }
}

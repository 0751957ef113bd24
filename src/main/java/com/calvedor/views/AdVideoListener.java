package com.calvedor.views;

import android.text.TextUtils;

import com.xb.topnews.net.bean.News;

import app.image.ResponseCallback;
import ui.ToastUtils;

/**
 * The like request of a news list item: on failure the like state captured before the request is
 * put back and the row is rebound.
 */
public final class AdVideoListener implements ResponseCallback {

    /**
     * liked and likedNum are the state from before the request. onError puts them back.
     */
    public final BaseNewsFragment fragment;
    public final News news;
    public final boolean liked;
    public final int likedNum;

    public AdVideoListener(BaseNewsFragment fragment, News news, boolean liked, int likedNum) {
        this.fragment = fragment;
        this.news = news;
        this.liked = liked;
        this.likedNum = likedNum;
    }

    @Override
    public void onSuccess(Object result) {
        Integer likedNum = (Integer) result;
    }

    @Override
    public void onError(int code, String msg) {
        // Once the fragment is detached it has no context, so neither the toast nor the login
        // screen is shown, and the like is not rolled back.
        if (!fragment.isAdded()) {
            return;
        }
        // These two codes open login instead of showing msg. The rollback below happens either
        // way.
        if (code == 1102 || code == 1035) {
            fragment.startActivity(LoginActivity.createIntent(fragment.getContext(),
                    null, LoginActivity.LoginSource.POSTLIKE.paramValue));
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(fragment.getContext(), msg);
        }
        news.setLiked(liked);
        news.setLikedNum(likedNum);
        fragment.changeArticleViewHolder(news);
    }
}

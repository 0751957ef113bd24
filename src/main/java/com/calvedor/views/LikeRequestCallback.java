/*
 * Handles the reply to a like request for one news item; success needs no work, while failure
 * reports the problem and writes the saved liked flag and count back into the item before
 * redrawing its row.
 */
package com.calvedor.views;

import android.content.Context;
import android.text.TextUtils;

import com.xb.topnews.net.bean.News;

import ui.ToastUtils;
import app.image.ResponseCallback;

public final class LikeRequestCallback implements ResponseCallback {
    public final BaseNewsFragment fragment;
    public final News news;
    public final boolean liked;
    public final int likedNum;

    public LikeRequestCallback(BaseNewsFragment fragment, News news, boolean liked, int likedNum) {
        this.fragment = fragment;
        this.news = news;
        this.liked = liked;
        this.likedNum = likedNum;
    }

    @Override
    public void onSuccess(Object result) {
        Integer count = (Integer) result;
    }

    @Override
    public void onFailure(int code, String message) {
        BaseNewsFragment fragment = this.fragment;
        // A detached fragment gets no toast, login screen or rollback.
        if (!fragment.isAdded()) {
            return;
        }

        News news;
        switch (code) {
            // Codes 1035 and 1102 open the login screen with the POSTLIKE source; other codes
            // toast the message unless it is empty.
            case 1035:
            case 1102:
                Context context = fragment.getContext();
                String paramValue = LoginActivity.LoginSource.POSTLIKE.paramValue;
                fragment.startActivity(LoginActivity.createIntent(context, null, paramValue));
                break;
            default:
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(fragment.getContext(), message);
                    break;
                }
        }
        // Runs for every code once the fragment is attached.
        news = this.news;
        news.setLiked(this.liked);
        news.setLikedNum(this.likedNum);
        fragment.changeArticleViewHolder(news);
    }
}

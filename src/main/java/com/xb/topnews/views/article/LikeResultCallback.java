/*
 * Handles the response to a like or unlike request on the boutique screen. On failure it either
 * opens login or shows the error text. It then restores the liked flag and count passed in at
 * construction and redraws the item.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;

import com.xb.topnews.net.bean.News;
import com.calvedor.views.LoginActivity;

import app.image.ResponseCallback;
import ui.UiTools;

public final class LikeResultCallback implements ResponseCallback {
    public final BoutiqueNewsActivity activity;
    public final News news;
    public final boolean liked;
    public final int likedNum;

    public LikeResultCallback(BoutiqueNewsActivity activity, News news, boolean liked, int likedNum) {
        this.activity = activity;
        this.news = news;
        this.liked = liked;
        this.likedNum = likedNum;
    }

    @Override
    public final void onFailure(int errorNo, String errorTip) {
        final BoutiqueNewsActivity h = activity;
        // A destroyed activity gets no login screen, toast or item update.
        if (h.mDestoryed) {
            return;
        }
        // These two error codes open login with the post-like source instead of showing a toast.
        if (errorNo == 1102 || errorNo == 1035) {
            h.startActivity(LoginActivity.createIntent(h.getContext(), null, LoginActivity.LoginSource.POSTLIKE.paramValue));
        }
        else {
            if (!TextUtils.isEmpty(errorTip)) {
                UiTools.showToast(h.getContext(), errorTip);
            }
        }
        // Runs after both failure branches, so the item always returns to the state given to the
        // constructor.
        news.setLiked(liked);
        news.setLikedNum(likedNum);
        h.changeArticleViewHolder(news);
    }

    @Override
    public final void onSuccess(Object obj) {
        Integer likeNum = (Integer) obj;
    }
}

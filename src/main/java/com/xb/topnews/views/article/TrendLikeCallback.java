/*
 * Like-request callback for the trend list. On error, unless the activity is marked destroyed, it
 * opens login for codes 1102 and 1035 or shows any non-empty message. It then writes the stored
 * liked flag and like count back to the news item and redraws the item's row.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;

import app.image.ResponseCallback;
import ui.ToastUtils;

import com.xb.topnews.net.bean.News;
import com.calvedor.views.LoginActivity;

public final class TrendLikeCallback implements ResponseCallback<Integer> {
    public final News news;
    /**
     * Values written back to the news item on error; the constructor stores its checked argument
     * here.
     */
    public final boolean liked;
    public final int likedNum;
    public final TrendNewsActivity activity;

    public TrendLikeCallback(TrendNewsActivity activity, News news, boolean checked, int likedNum) {
        this.activity = activity;
        this.news = news;
        this.liked = checked;
        this.likedNum = likedNum;
    }

    @Override
    public void onSuccess(Integer result) {
    }

    @Override
    public void onError(int code, String e) {
        if (activity.mDestoryed) {
            return;
        }

        if (code == 1102
                || code == 1035) {
            activity.startActivity(LoginActivity.createIntent(activity.getContext(), null, LoginActivity.LoginSource.POSTLIKE.paramValue));
        } else if (!TextUtils.isEmpty(e)) {
            ToastUtils.showToast(activity.getContext(), e);
        }
        // Restored whatever the error code, once the destroyed check has passed.
        news.setLiked(liked);
        news.setLikedNum(likedNum);
        activity.changeArticleViewHolder(news);
    }
}

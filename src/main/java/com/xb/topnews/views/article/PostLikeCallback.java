/*
 * Handles the response to a like or unlike request. onSuccess does nothing. onFailure sends the
 * user to login for codes 1102 and 1035, and otherwise toasts any non-empty message. It then
 * writes the liked flag and count this callback was built with back into the News and refreshes
 * that item's card.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;

import com.xb.topnews.net.bean.News;
import com.calvedor.views.LoginActivity;

import app.image.ResponseCallback;
import ui.ToastUtils;

public final class PostLikeCallback implements ResponseCallback<Integer> {
    public final News news;
    public final VideoFeedsActivity activity;
    public final boolean liked;
    public final int likedNum;

    public PostLikeCallback(VideoFeedsActivity activity, News news, boolean liked, int likedNum) {
        this.activity = activity;
        this.news = news;
        this.liked = liked;
        this.likedNum = likedNum;
    }

    @Override
    public final void onSuccess(Integer i) {
        // ignore
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        if (activity.mDestoryed) {
            return;
        }

        // Nothing happens after the activity is destroyed; otherwise exactly one of the login
        // redirect or the toast is shown.
        switch (errorCode) {
            // error codes that send the user to the login screen
            case 1102:
            case 1035:
                activity.startActivity(LoginActivity.createIntent(activity.getApplicationContext(), null, LoginActivity.LoginSource.POSTLIKE.paramValue));
                break;
            default:
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(activity, errorMsg);
                }
                break;
        }

        // These values are applied for every failure code, including the login redirect.
        news.setLiked(liked);
        news.setLikedNum(likedNum);
        activity.changeArticleViewHolder(news);
    }
}

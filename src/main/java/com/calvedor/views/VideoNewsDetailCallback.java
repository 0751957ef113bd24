/*
 * Applies a freshly fetched news detail to a VideoPlayerActivity unless that activity is already
 * destroyed. When the activity has no news yet, or the raw URL differs, the whole article UI is
 * rebuilt and the player is retried. When it is the same article, only the bottom bar and the
 * comment count are updated. Either way the feed session id and algorithm are copied onto the
 * detail, and a deleted item shows a toast and leaves the screen.
 */
package com.calvedor.views;

import android.text.TextUtils;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.NewsDetail;

import app.image.ResponseCallback;
import ui.ToastUtils;

public final class VideoNewsDetailCallback implements ResponseCallback {
    public final VideoPlayerActivity activity;

    public VideoNewsDetailCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int code, String message) {

    }

    @Override
    public final void onSuccess(Object data) {
        NewsDetail detail = (NewsDetail) data;
        VideoPlayerActivity activity = this.activity;
        if (!activity.mDestoryed) {
            if (activity.mNews == null || !TextUtils.equals(activity.mNews.getRawUrl(), detail.getRawUrl())) {
                activity.mNews = detail;
                activity.mArticleReward = detail.getReward();
                activity.refreshArticleUI();
                activity.tryShowPlayer();
            } else {
                activity.mNews = detail;
                activity.mArticleReward = detail.getReward();
                activity.mVideoBottomView.bindNews(detail);
                activity.showCommentNum(activity.mNews.getCommentNum());
            }
            activity.mNews.setSessionId(activity.feedsNewsSessionId);
            activity.mNews.setAlg(activity.feedsNewsalg);
            if (activity.mNews.isDeleted()) {
                ToastUtils.show(activity, R.string.news_already_deleted, 1);
                activity.onBackPressed();
            }
        }
    }
}

/*
 * Routes network and list events for VideoPlayerActivity, with kind choosing what the
 * ResponseCallback methods expect: kind 0 a page of comments, any other kind a recommended-news
 * array. Each successful response is wrapped in a chain subscribed on MainScheduler and delivered
 * to a pair of consumers that update the activity. The subscriber is then added to the activity's
 * disposables. The comment-list listener methods forward taps to the activity, and the like toggle
 * updates the comment locally before sending the request.
 */
package com.calvedor.views;

import android.view.View;

import com.xb.topnews.adapter.CommentActionListener;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;
import com.xb.topnews.net.bean.News;

import app.advert.stat.CommentApi;
import reactive.AvatarUploadChain;
import functions.RxDefaults;
import app.reward2.LoadCallback;
import app.image.ResponseCallback;
import app.widget.LikePromptPopup;
import mainthread.MainScheduler;
import rx.internal.ChannelSubscriber;

public final class VideoPlayerCallbacks implements ResponseCallback, LoadCallback, CommentActionListener {

    public final int kind;
    public final VideoPlayerActivity activity;

    public VideoPlayerCallbacks(VideoPlayerActivity videoPlayerActivity, int kind) {
        this.kind = kind;
        this.activity = videoPlayerActivity;
    }

    private final void onIgnoredError(int code, String message) {
    }

    @Override
    public void onFailure(int code, String message) {
        switch (kind) {
            case 0:
                VideoPlayerActivity activity = this.activity;
                // Cleared before the destroyed check, so the fetching flag is reset even when the
                // activity is gone.
                activity.mFetchingComments = false;
                if (!activity.mDestoryed) {
                    activity.mLoadListViewProxy.showTapToLoad();
                    return;
                }
                return;
            // Other kinds ignore failures, so a failed recommended-news load changes nothing.
            default:
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            case 0:
                CommentWrapper wrapper = (CommentWrapper) obj;
                VideoPlayerActivity activity = this.activity;
                activity.mFetchingComments = false;
                if (!activity.mDestoryed) {
                    // Marks a first page and becomes the reset argument: 0 held comments gives
                    // true, 20 held comments gives false.
                    boolean wasEmpty = activity.mComments.size() == 0;
                    // When this check on the received array passes, the list is redrawn at once
                    // with the new page token and a third argument of false, and no chain is
                    // started.
                    if (com.facebook.imageutils.ArrayHelpers.֏(wrapper.getComments())) {
                        activity.showCommentList(wrapper.getPageToken(), wasEmpty, false);
                        return;
                    }
                    Comment[] comments = wrapper.getComments();
                    // A null array becomes an empty one, so fromArray always receives an array.
                    AvatarUploadChain chain = (comments == null ? AvatarUploadChain.fromArray(new Comment[0]) : AvatarUploadChain.fromArray(comments))
                            .subscribeOn(MainScheduler.get());
                    // The two CommentsLoadConsumer instances differ only in kind, 0 and 1, which
                    // select their value and error paths; both get the same wrapper and wasEmpty.
                    ChannelSubscriber subscriber = new ChannelSubscriber(new CommentsLoadConsumer(this, wrapper, wasEmpty, 0),
                            new CommentsLoadConsumer(this, wrapper, wasEmpty, 1), RxDefaults.emptyAction);
                    chain.subscribe(subscriber);
                    // Adding the subscriber to the activity's disposables ties the subscription to
                    // that collection.
                    activity.disposables.add(subscriber);
                }
                return;
            default:
                // Non-zero kinds expect a News array, which may be null.
                News[] newsArr = (News[]) obj;
                AvatarUploadChain newsChain = (newsArr == null ? AvatarUploadChain.fromArray(new News[0]) : AvatarUploadChain.fromArray(newsArr))
                        .subscribeOn(MainScheduler.get());
                ChannelSubscriber newsSubscriber = new ChannelSubscriber(new RecommendsNewsConsumer(this, newsArr, 0),
                        new RecommendsNewsConsumer(this, newsArr, 1),
                        RxDefaults.emptyAction);
                newsChain.subscribe(newsSubscriber);
                this.activity.disposables.add(newsSubscriber);
        }
    }

    @Override
    public void onCommentLiked(Comment comment) {
        // Whatever the method name, this opens the activity's delete-comment dialog for the
        // comment's id.
        activity.showDeleteCommentDialog(comment.getId());
    }

    @Override
    public void onLoad() {
        // Called by the list's load callback to fetch further comments through the activity.
        activity.fetchComments();
    }

    @Override
    public void onCommentReply(Comment comment) {
        activity.loadMoreReplys(comment);
    }

    @Override
    public void onCommentMore(View view, Comment comment) {
        if (!comment.isLiked()) {
            comment.setLiked(true);
            comment.setLikeNum(comment.getLikeNum() + 1);
            VideoPlayerActivity videoPlayerActivity = this.activity;
            videoPlayerActivity.mCommentAdapter.notifyDataSetChanged();
            CommentApi.likeComment(comment.getId(), true, null);
            new LikePromptPopup(view).show();
            return;
        }
        comment.setLiked(false);
        comment.setLikeNum(Math.max(comment.getLikeNum() - 1, 0));
        VideoPlayerActivity videoPlayerActivity2 = this.activity;
        videoPlayerActivity2.mCommentAdapter.notifyDataSetChanged();
        CommentApi.likeComment(comment.getId(), false, null);
    }
}

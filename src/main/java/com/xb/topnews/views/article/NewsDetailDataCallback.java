/*
 * One callback serving three requests of the news detail screen, told apart by type: the detail
 * fetch, the recommended news fetch and the comment page fetch. Success and error both branch on
 * that type, updating activity flags first and touching views only while the activity is not
 * destroyed. Recommended news and non-empty comment pages go through an AvatarUploadChain observed
 * on the main scheduler, whose subscriber is added to the activity's disposables. The same object
 * also handles comment row actions and the list's load-more request by forwarding to activity
 * methods.
 */
package com.xb.topnews.views.article;

import android.view.View;
import android.webkit.URLUtil;

import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.adapter.CommentActionListener;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.NewsDetail;
import com.xb.topnews.net.bean.User;


import app.config.AppSettings;
import app.advert.stat.CommentApi;
import app.image.ResponseCallback;
import rx.internal.ChannelSubscriber;
import functional.Action;
import app.reward2.LoadCallback;
import functions.RxDefaults;
import mainthread.MainScheduler;
import ui.ToastUtils;
import reactive.AvatarUploadChain;
import app.webview.BridgeHost;
import app.webview.BridgeTarget;
import app.webview.NativeAdHolder;
import app.widget.LikePromptPopup;
import app.widget.NewsActionCallback;

public final class NewsDetailDataCallback implements ListTouchTarget, CommentActionListener, LoadCallback,
        NativeAdHolder, BridgeTarget, ResponseCallback, NewsActionCallback, BridgeHost {
    public final NewsDetailActivity activity;
    // 5 = news detail request, 6 = recommended news, otherwise comment list
    public final int type;

    public NewsDetailDataCallback(NewsDetailActivity activity, int channelType) {
        this.type = channelType;
        this.activity = activity;
    }

    private final void handleError(int code, String msg) {}

    @Override
    public void onError(int i, String str) {
        switch (this.type) {
            case 5:
                NewsDetailActivity activity = this.activity;
                // The request flag is cleared before the destroyed check so it never stays set
                // after a failure.
                activity.mRequestNews = false;
                // When the web view already shows content, the error view is not laid over it.
                if (activity.mDestoryed || activity.isShowWebView()) {
                    return;
                }
                // 8 is View.GONE and 0 View.VISIBLE: the spinner hides and the error view appears.
                activity.mProgressBar.setVisibility(8);
                activity.mErrorView.setVisibility(0);
                return;
            // Failures of the recommended news request are ignored.
            case 6:
                return;
            default:
                NewsDetailActivity activity2 = this.activity;
                activity2.mFetchingComments = false;
                if (!activity2.mDestoryed) {
                    // A failed comment page leaves a tap-to-load footer so the user can retry.
                    activity2.mLoadListViewProxy.showTapToLoad();
                    return;
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.type) {
            case 5: {
                NewsDetail newsDetail = (NewsDetail) obj;
                NewsDetailActivity activity = this.activity;
                activity.mRequestNews = false;
                // The result is stored even after destruction; only the UI work below is skipped
                // then.
                activity.mNews = newsDetail;
                if (!activity.mDestoryed) {
                    if (activity.mNews.isDeleted()) {
                        ToastUtils.show(activity, R.string.news_already_deleted, 1);
                        activity.onBackPressed();
                    } else {
                        activity.refreshArticleUI();
                        User author = activity.mNews.getAuthor();
                        // The follow button is hidden when the author matches the current user,
                        // else updated only for an author with a positive id; a null author skips
                        // both.
                        if (AdEventHelper.isSameUser(author, AppSettings.getCurrentUser())) {
                            activity.mNewsWebView.hideFollowButton(author.getId());
                        } else if (author != null && author.getId() > 0L) {
                            activity.mNewsWebView.updateFollowButton(author.getId(), author.isFollow());
                        }
                        // The adapter's currentUser is set to the author only while it is still
                        // null.
                        if (activity.mCommentAdapter.currentUser == null) {
                            activity.mCommentAdapter.currentUser = author;
                            activity.mCommentAdapter.notifyDataSetChanged();
                        }
                        boolean validUrl = URLUtil.isValidUrl(activity.mLink);
                        // The web view reloads from the fetched link when an error is showing or
                        // the current link is not a valid URL, such as an empty mLink.
                        if (activity.isShowError() || !validUrl) {
                            activity.mLink = activity.mNews.getLink();
                            activity.loadWebView();
                        }
                        long followUid = activity.mFollowUid;
                    }
                }
                return;
            }
            case 6: {
                News[] newsArr = (News[]) obj;
                // A null result becomes an empty array so the chain can still be built.
                AvatarUploadChain avatarUploadChain = (newsArr == null ? AvatarUploadChain.fromArray(new News[0]) : AvatarUploadChain.fromArray(newsArr))
                        .observeOn(MainScheduler.getInstance());
                // The value and failure consumers both pass the original array to
                // handleRecommendsNews, so recommendations are shown even if the chain fails.
                RecommendsNewsConsumer onNext = new RecommendsNewsConsumer(this, newsArr, 0);
                RecommendsNewsConsumer onFailure = new RecommendsNewsConsumer(this, newsArr, 1);
                Action onComplete = RxDefaults.emptyAction;
                ChannelSubscriber channelSubscriber = new ChannelSubscriber(onNext, onFailure, onComplete);
                avatarUploadChain.subscribe(channelSubscriber);
                this.activity.disposables.add(channelSubscriber);
                return;
            }
            default: {
                CommentWrapper commentWrapper = (CommentWrapper) obj;
                NewsDetailActivity activity = this.activity;
                activity.mFetchingComments = false;
                // firstPage is true only when no comments are held yet; with 20 already loaded
                // this counts as a later page.
                boolean firstPage = true;
                // Marked fetched before the destroyed check, like the fetching flag above.
                activity.mCommentsFetched = true;
                if (!activity.mDestoryed) {
                    if (activity.mComments.size() != 0) {
                        firstPage = false;
                    }
                    // A false result from the ArrayHelpers check sends the comments through the
                    // chain to CommentsResultCallback; a true one shows the list at once with the
                    // page token.
                    if (!com.facebook.imageutils.ArrayHelpers.֏(commentWrapper.getComments())) {
                        Comment[] comments = commentWrapper.getComments();
                        AvatarUploadChain avatarUploadChain = (comments == null ? AvatarUploadChain.fromArray(new Comment[0]) : AvatarUploadChain.fromArray(comments))
                                .observeOn(MainScheduler.getInstance());
                        // The value and failure callbacks share the wrapper and firstPage flag and
                        // differ only in the last argument.
                        CommentsResultCallback onNext = new CommentsResultCallback(this, commentWrapper, firstPage, 0);
                        CommentsResultCallback onFailure = new CommentsResultCallback(this, commentWrapper, firstPage, 1);
                        Action onComplete = RxDefaults.emptyAction;
                        ChannelSubscriber channelSubscriber = new ChannelSubscriber(onNext, onFailure, onComplete);
                        avatarUploadChain.subscribe(channelSubscriber);
                        activity.disposables.add(channelSubscriber);
                    } else {
                        activity.showCommentList(commentWrapper.getPageToken(), firstPage, false);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onCommentLiked(Comment comment) {
        // This row action opens the delete dialog for the comment's id.
        this.activity.showDeleteCommentDialog(comment.getId());
    }

    // Fetches more comments when the bottom view is shown.
    @Override
    public void onLoad() {
        NewsDetailActivity activity = this.activity;
        if (activity.mShowBottomView) {
            activity.fetchComments();
        }
    }

    @Override
    public void onCommentReply(Comment comment) {
        this.activity.loadMoreReplys(comment);
    }

    // Toggles the like state of a comment.
    @Override
    public void onCommentMore(View view, Comment comment) {
        boolean liked = comment.isLiked();
        NewsDetailActivity activity = this.activity;
        // Local state and views change before the request, which is sent with no callback; the
        // prompt popup appears only when liking.
        if (!liked) {
            comment.setLiked(true);
            comment.setLikeNum(comment.getLikeNum() + 1);
            activity.mCommentAdapter.notifyDataSetChanged();
            activity.refreshCommentHeaderUI();
            CommentApi.likeComment(comment.getId(), true, null);
            new LikePromptPopup(view).show();
            return;
        }
        comment.setLiked(false);
        // Unliking floors the count at 0, so a count of 0 stays 0.
        comment.setLikeNum(Math.max(comment.getLikeNum() - 1, 0));
        activity.mCommentAdapter.notifyDataSetChanged();
        activity.refreshCommentHeaderUI();
        CommentApi.likeComment(comment.getId(), false, null);
    }
}

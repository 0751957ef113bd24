/*
 * Loads pages of an article's comments for the comment panel and feeds the results back into it.
 * onLoad starts a request only while the panel is shown and no other request is in flight, using
 * the panel's requested flag and cursor. Both the success and the failure path clear that flag
 * again. Responses that arrive after the panel is hidden are dropped. Depending on a check of the
 * returned array, a page either goes through a chain observed on the main scheduler or is applied
 * to the panel directly.
 */
package com.xb.topnews.views.shortvideo;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;

import app.advert.stat.CommentApi;
import functions.RxDefaults;
import app.image.ResponseCallback;
import app.reward2.LoadCallback;
import rx.internal.ChannelSubscriber;
import reactive.AvatarUploadChain;
import mainthread.MainScheduler;

public final class CommentLoadCallback implements LoadCallback, ResponseCallback {
    public final CommentPopupWindow commentPanel;

    public CommentLoadCallback(CommentPopupWindow commentPanel) {
        this.commentPanel = commentPanel;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        CommentPopupWindow panel = commentPanel;
        // Cleared before the shown check, so a later onLoad can retry even if the panel was hidden
        // in the meantime.
        panel.requested = false;

        if (!panel.shown) {
            return;
        }

        // Shows the tap-to-load state so the user can start the next attempt.
        panel.loadHelper.showTapToLoad();
    }

    @Override
    public void onSuccess(Object result) {
        boolean firstPage;
        CommentWrapper wrapper = (CommentWrapper) result;

        CommentPopupWindow panel = commentPanel;
        panel.requested = false;

        if (!panel.shown) {
            return;
        }

        // firstPage is true when the panel held no comments before this response arrived.
        firstPage = panel.comments.size() == 0;
        if (!com.facebook.imageutils.ArrayHelpers.֏(wrapper.getComments())) {
            Comment[] comments = wrapper.getComments();
            // A null array is replaced by an empty one, so the chain always has a value to emit.
            AvatarUploadChain chain = (comments == null ? AvatarUploadChain.just(new Comment[0]) : AvatarUploadChain.just(comments))
                    .observeOn(MainScheduler.main());
            // Indexes 0 and 1 select the two branches of CommentLoadCallback's consumer; both
            // append the wrapper's comments.
            ChannelSubscriber subscriber = new ChannelSubscriber(
                    new CommentLoadConsumer(this, wrapper, firstPage, 0),
                    new CommentLoadConsumer(this, wrapper, firstPage, 1),
                    RxDefaults.onComplete);
            chain.subscribe(subscriber);
            panel.disposables.add(subscriber);
            return;
        }

        // On this path the panel only gets the new page token and false; nothing is appended.
        CommentPopupWindow.updateComments(panel, wrapper.getPageToken(), false);
    }

    @Override
    public void onLoad() {
        CommentPopupWindow panel = commentPanel;
        if (panel.shown && !panel.requested) {
            panel.requested = true;
            // Each request gets a fresh callback, and the panel's cursor selects the page.
            CommentApi.getArticleComments(panel.news.getContentId(), panel.cursor, new CommentLoadCallback(panel));
        }
    }
}

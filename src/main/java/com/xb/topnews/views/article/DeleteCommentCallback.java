package com.xb.topnews.views.article;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;
import com.xb.topnews.views.shortvideo.CommentPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.comment.BaseListPresenter;
import app.image.ResponseCallback;

/**
 * The server's answer to deleting one comment. kind says what target is: 2 the short-video comment
 * popup, any other kind the comment list's presenter. On success the comment (or the reply with
 * that id) leaves the list shown; on failure the server's message, if any, is shown.
 */
public final class DeleteCommentCallback implements ResponseCallback {
    public final Object target;
    public final long commentId;
    public final int kind;

    public DeleteCommentCallback(Object target, long commentId, int kind) {
        this.target = target;
        this.commentId = commentId;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 2) {
            CommentPopupWindow popup = (CommentPopupWindow) target;
            boolean removed = removeFrom(popup.comments);
            // The count goes down only when something was actually removed, and never below 0.
            if (removed && popup.news != null && popup.news.getCommentNum() > 0) {
                popup.news.setCommentNum(popup.news.getCommentNum() - 1);
            }
            // The popup is notified even when nothing matched.
            popup.adapter.notifyDataSetChanged();
            return;
        }
        BaseListPresenter presenter = (BaseListPresenter) target;
        // Presenter data of any other type is left as it is.
        if (!(presenter.data instanceof CommentWrapper)) {
            return;
        }
        CommentWrapper wrapper = (CommentWrapper) presenter.data;
        Comment[] comments = wrapper.getComments();
        if (comments == null) {
            return;
        }
        // The array is copied into a list so that entries can be removed; the wrapper then gets a
        // new array.
        List<Comment> left = new ArrayList<>();
        for (Comment comment : comments) {
            left.add(comment);
        }
        removeFrom(left);
        wrapper.setComments(left.toArray(new Comment[0]));
        // The wrapper is changed whether or not a view is attached. Only the display waits for
        // one.
        if (presenter.isViewAttached()) {
            MvpLoadMoreView view = (MvpLoadMoreView) presenter.getView();
            view.setData(wrapper);
            if (BaseListPresenter.hasNoComments(wrapper)) {
                view.showEmptyView();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // For the presenter kind, and for an empty message, errors are dropped silently.
        if (kind == 2 && !TextUtils.isEmpty(msg)) {
            CommentPopupWindow popup = (CommentPopupWindow) target;
            Toast.makeText(popup.context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Drops the comment, or a reply, with this callback's id; true when one was dropped. */
    private boolean removeFrom(List list) {
        boolean removed = false;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Comment comment = (Comment) iterator.next();
            // A matching top-level comment goes with all its replies, so its replies are not
            // scanned.
            if (comment.getId() == commentId) {
                iterator.remove();
                removed = true;
                continue;
            }
            List<Comment> replys = comment.getReplys();
            if (replys != null) {
                Iterator<Comment> replyIterator = replys.iterator();
                while (replyIterator.hasNext()) {
                    // Every matching reply is removed, and the scan carries on through the
                    // remaining comments.
                    if (replyIterator.next().getId() == commentId) {
                        replyIterator.remove();
                        removed = true;
                    }
                }
            }
        }
        return removed;
    }
}

/*
 * Consumer that completes a comment page load for NewsDetailActivity. It appends the comments held
 * by the captured CommentWrapper to the activity's mComments. It then calls showCommentList with
 * the wrapper's page token, the fetchFirst flag and true.
 */
package com.xb.topnews.views.article;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;

import java.util.Arrays;

import functional.ValueConsumer;

public final class CommentsResultCallback implements ValueConsumer {
    /**
     * Kind 0 casts the argument to Comment[], and any other kind casts it to Throwable; an
     * argument of the other type throws ClassCastException.
     */
    public final int kind;
    public final NewsDetailDataCallback owner;
    public final CommentWrapper commentWrapper;
    /**
     * Passed unchanged as the second argument of showCommentList.
     */
    public final boolean fetchFirst;

    public CommentsResultCallback(NewsDetailDataCallback owner, CommentWrapper commentWrapper, boolean fetchFirst, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.commentWrapper = commentWrapper;
        this.fetchFirst = fetchFirst;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                Comment[] comments = (Comment[]) o;
                NewsDetailActivity activity = owner.activity;
                // Arrays.asList views the wrapper's array as a list, so addAll appends the
                // comments after the existing ones in array order.
                activity.mComments.addAll(Arrays.asList(commentWrapper.getComments()));
                activity.showCommentList(commentWrapper.getPageToken(), fetchFirst, true);
                return;
            }
            default: {
                Throwable e = (Throwable) o;
                NewsDetailActivity activity = owner.activity;
                activity.mComments.addAll(Arrays.asList(commentWrapper.getComments()));
                activity.showCommentList(commentWrapper.getPageToken(), fetchFirst, true);
                return;
            }
        }
    }
}

/*
 * Receives the outcome of the comment-loading chain set up in VideoPlayerCallbacks.onSuccess and
 * redraws the activity's comment list. Kind 0 is built as the value handler and kind 1 as the
 * error handler. Both take the same path: the comments already held in the wrapper are appended
 * and the list is shown with the wrapper's page token, whatever the chain emitted or threw.
 */
package com.calvedor.views;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;

import java.util.Arrays;

import functional.ValueConsumer;

public final class CommentsLoadConsumer implements ValueConsumer {
    public final int kind;
    public final VideoPlayerCallbacks owner;
    public final CommentWrapper wrapper;
    /**
     * True when the activity's comment list was empty before this page arrived, as computed in
     * VideoPlayerCallbacks.onSuccess, and passed on as the second argument of showCommentList.
     */
    public final boolean reset;

    public CommentsLoadConsumer(VideoPlayerCallbacks owner, CommentWrapper wrapper, boolean reset, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.wrapper = wrapper;
        this.reset = reset;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                Comment[] array = (Comment[]) obj;
                VideoPlayerActivity activity = owner.activity;
                activity.mComments.addAll(Arrays.asList(wrapper.getComments()));
                activity.showCommentList(wrapper.getPageToken(), reset, true);
                break;
            default:
                Throwable th = (Throwable) obj;
                VideoPlayerActivity activity2 = owner.activity;
                activity2.mComments.addAll(Arrays.asList(wrapper.getComments()));
                activity2.showCommentList(wrapper.getPageToken(), reset, true);
                break;
        }
    }
}

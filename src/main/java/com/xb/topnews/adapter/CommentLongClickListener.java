/*
 * Handles long presses for one of two hosts, chosen by kind. With kind 0 it reacts only to the
 * view whose id is content: it reads that view's Integer tag and calls the UserCommentAdapter
 * target. With any other kind it opens the comment options dialog on a CommentDetailActivity
 * target.
 */
package com.xb.topnews.adapter;

import android.view.View;

import com.appsflyer.R;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.CommentOptionsFragment;

public final class CommentLongClickListener implements View.OnLongClickListener {
    // 0: comment in UserCommentAdapter, anything else: CommentDetailActivity
    public final int kind;
    public final Object target;

    public CommentLongClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns false only for kind 0 on a view other than the content view, which leaves the press
     * unconsumed; every other path returns true.
     */
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                if (view.getId() == R.id.content) {
                    ((Integer) view.getTag()).intValue();
                    UserCommentAdapter.access$000((UserCommentAdapter) target);
                    return true;
                }
                return false;
            default:
                CommentDetailActivity commentDetailActivity = (CommentDetailActivity) target;
                // The dialog is skipped once the activity has saved its instance state, and also
                // when no comment is loaded; the press is consumed either way.
                if (!commentDetailActivity.isHasSaveInstanceState()) {
                    if (commentDetailActivity.mComment != null) {
                        CommentOptionsFragment.newInstance(commentDetailActivity.mContentType, commentDetailActivity.mComment).show(commentDetailActivity.getSupportFragmentManager(), "comment_options");
                    }
                }
                return true;
        }
    }
}

package com.xb.topnews.adapter;

import android.view.View;

import com.xb.topnews.net.bean.Comment;

/**
 * The actions on a row of the comment list screen: the like count, the more/delete control and
 * deleting the comment.
 */
public interface OnCommentActionListener {
    void onCommentLiked(Comment comment);

    /**
     * view is the tapped control of the row; comment is that row's comment.
     */
    void onCommentMore(View view, Comment comment);

    void onDeleteComment(Comment comment);
}

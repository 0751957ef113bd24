/*
 * Callbacks a comment row raises to like a comment, reply to it, or open more options for it.
 */
package com.xb.topnews.adapter;

import android.view.View;

import com.xb.topnews.net.bean.Comment;

public interface CommentActionListener {
    void onCommentLiked(Comment comment);

    void onCommentMore(View view, Comment comment);

    void onCommentReply(Comment comment);
}

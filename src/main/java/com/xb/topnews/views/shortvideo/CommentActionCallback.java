/*
 * Lets the comment panel ask its host to edit a comment or show its options.
 */
package com.xb.topnews.views.shortvideo;

import com.xb.topnews.net.bean.Comment;

public interface CommentActionCallback {
    void startCommentEditor(Comment comment);

    void startCommentOptions(Comment comment);
}

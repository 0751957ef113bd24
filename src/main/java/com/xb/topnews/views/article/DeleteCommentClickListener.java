/*
 * Dialog button handler that deletes one comment, routed by type to the screen that owns it. The
 * news detail and community screens delete through their own methods, while the short video popup
 * and the comment list call CommentApi directly with a DeleteCommentCallback carrying the target,
 * the id and a code of 2 or 4. The which argument is never read, so any button wired to this
 * listener deletes.
 */
package com.xb.topnews.views.article;

import android.content.DialogInterface;

import com.xb.topnews.views.comment.CommentListActivity;
import com.xb.topnews.views.community.CommunityDetailsActivity;
import com.xb.topnews.views.shortvideo.CommentPopupWindow;

import app.advert.stat.CommentApi;
import app.advert.stat.ContentType;
import app.comment.BaseListPresenter;

public final class DeleteCommentClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final long commentId;
    // 0 = news detail, 1 = community details, 2 = short video comments, otherwise comment list
    public final int type;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long commentId = this.commentId;
        Object target = this.target;
        switch (this.type) {
            case 0:
                ((NewsDetailActivity) target).deleteComment(commentId);
                return;
            case 1:
                ((CommunityDetailsActivity) target).deleteComment(commentId);
                return;
            case 2: {
                CommentPopupWindow popup = (CommentPopupWindow) target;
                ContentType contentType = ContentType.ARTICLE;
                CommentApi.deleteComment(commentId, new DeleteCommentCallback(popup, commentId, 2));
                return;
            }
            default: {
                // Any type beyond 0 to 2 needs a CommentListActivity target whose presenter is a
                // BaseListPresenter, or the casts throw ClassCastException.
                BaseListPresenter presenter = (BaseListPresenter) ((CommentListActivity) target).presenter;
                CommentApi.deleteComment(commentId, new DeleteCommentCallback(presenter, commentId, 4));
                return;
            }
        }
    }

    public DeleteCommentClickListener(Object target, long commentId, int type) {
        this.type = type;
        this.target = target;
        this.commentId = commentId;
    }
}

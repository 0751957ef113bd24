/*
 * Reacts to actions on one comment row of the comment panel and reads and writes that panel's
 * shared state. One method asks in a dialog before deleting the comment. One fetches a further
 * page of replies under a parent, guarded by the panel's pending flag. One flips the like state
 * locally before telling the server.
 */
package com.xb.topnews.views.shortvideo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.CommentActionListener;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.article.DeleteCommentClickListener;

import app.advert.stat.CommentApi;
import app.dispatch.TypedCallback;

public final class CommentItemActionListener implements CommentActionListener {
    public final CommentPopupWindow commentPanel;

    public CommentItemActionListener(CommentPopupWindow commentPanel) {
        this.commentPanel = commentPanel;
    }

    @Override
    public final void onCommentLiked(Comment item) {
        final long CommentId = item.getId();
        CommentPopupWindow panel = commentPanel;

        // The confirm button hands the panel, the comment id and the constant 2 to
        // DeleteCommentClickListener; cancel just closes the dialog.
        new AlertDialog.Builder(panel.context)
                .setTitle(R.string.comment_delete_title)
                .setPositiveButton(R.string.comment_delete_sure, new DeleteCommentClickListener(panel, CommentId, 2))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public final void onCommentReply(Comment parent) {
        CommentPopupWindow panel = commentPanel;
        // Drops taps while a reply request is marked pending, so rapid taps send only one request.
        if (panel.pending) {
            return;
        }

        panel.pending = true;
        // commentIndex is looked up by the parent's id for the page token; a missing entry gives
        // null, which is passed on as is.
        String pageToken = (String) panel.commentIndex.get(parent.getId());
        CommentApi.getReplyList(parent.getId(), pageToken, new TypedCallback(10, panel, parent));
    }

    @Override
    public final void onCommentMore(View anchor, Comment item) {
        // The local flag and count change and the list redraws before the request is sent.
        if (!item.isLiked()) {
            item.setLiked(true);
            item.setLikeNum(item.getLikeNum() + 1);
            commentPanel.adapter.notifyDataSetChanged();
            CommentApi.likeComment(item.getId(), true, null);
            // Only a like, not an unlike, records commentAction 2 on the current play info, and
            // only when there is play info.
            if (commentPanel.playInfo != null) {
                commentPanel.playInfo.commentAction = 2;
            }
        } else {
            item.setLiked(false);
            // Clamps at zero: unliking with a count of 0 leaves 0 rather than -1.
            item.setLikeNum(Math.max(item.getLikeNum() - 1, 0));
            commentPanel.adapter.notifyDataSetChanged();
            CommentApi.likeComment(item.getId(), false, null);
        }
    }
}

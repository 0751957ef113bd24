package com.calvedor.views;

import android.content.DialogInterface;

/**
 * Deletes the given comment whichever dialog button was pressed.
 */
public final class CommentDeleteClickListener implements DialogInterface.OnClickListener {

    public final VideoPlayerActivity activity;

    public final long commentId;

    public CommentDeleteClickListener(VideoPlayerActivity activity, long commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteComment(commentId);
    }
}

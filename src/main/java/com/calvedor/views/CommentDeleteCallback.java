/*
 * Receives the server result of deleting one comment and mirrors it in the video page state. On
 * error it toasts the server message. On success it marks the matching comment deleted, removes it
 * from the top-level list or from a reply list, then refreshes the adapter, the comment header and
 * the comment count. Nothing changes once the activity is destroyed.
 */
package com.calvedor.views;

import android.text.TextUtils;
import android.widget.Toast;

import app.image.ResponseCallback;

import com.calvedor.app.DataCenter;
import com.xb.topnews.net.bean.Comment;

import java.util.Iterator;
import java.util.List;

public final class CommentDeleteCallback implements ResponseCallback {

    public final VideoPlayerActivity activity;

    public final long commentId;

    public CommentDeleteCallback(final VideoPlayerActivity activity, final long commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public final void onError(final int n, final String s) {
        // An empty or null message produces no toast.
        if (!TextUtils.isEmpty((CharSequence)s)) {
            Toast.makeText(activity, (CharSequence)s, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        final VideoPlayerActivity videoPlayerActivity = activity;
        if (!videoPlayerActivity.mDestoryed) {
            // A top-level match is saved to DataCenter, removed, and ends the scan, so the index
            // shift from the removal does not matter. Reply matches are removed without saving,
            // and the scan goes on to later comments.
            for (int n2 = 0; n2 < videoPlayerActivity.mComments.size(); ++n2) {
                final Comment comment = (Comment) videoPlayerActivity.mComments.get(n2);
                if (comment.getId() == commentId) {
                    comment.setDeleted(true);
                    DataCenter.getInstance().saveComment(comment);
                    videoPlayerActivity.mComments.remove(n2);
                    break;
                }
                final List<Comment> replys = comment.getReplys();
                if (replys != null) {
                    final Iterator<Comment> iterator = replys.iterator();
                    while (iterator.hasNext()) {
                        final Comment reply = iterator.next();
                        if (reply.getId() == commentId) {
                            reply.setDeleted(true);
                            iterator.remove();
                        }
                    }
                }
            }
            videoPlayerActivity.mCommentAdapter.notifyDataSetChanged();
            videoPlayerActivity.refreshCommentHeaderUI();
            // The count drops by one only when it is above zero; for example, 3 becomes 2, and at
            // 0 the branch is skipped entirely.
            if (videoPlayerActivity.mNews != null && videoPlayerActivity.mNews.getCommentNum() > 0) {
                videoPlayerActivity.mNews.setCommentNum(Math.max(videoPlayerActivity.mNews.getCommentNum() - 1, 0));
                videoPlayerActivity.showCommentNum(videoPlayerActivity.mNews.getCommentNum());
            }
        }
    }
}

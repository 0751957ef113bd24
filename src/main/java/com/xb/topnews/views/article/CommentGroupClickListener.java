/*
 * Handles taps on a top-level comment row by opening the comment editor to reply to that comment,
 * looked up with getGroup. Missing rows are swallowed, and deleted comments show an error toast.
 * Otherwise the editor starts for result with request code 1702, the same code the reply-row
 * listener uses.
 */
package com.xb.topnews.views.article;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.advert.stat.ContentType;
import ui.ToastUtils;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentEditorActivity;

public final class CommentGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final NewsDetailActivity activity;

    public CommentGroupClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        NewsDetailActivity a = activity;
        Comment comment = a.mCommentAdapter.getGroup(groupPosition);
        // Returning true reports the group click as handled, so the list neither expands nor
        // collapses the group on tap.
        if (comment == null) {
            return true;
        }

        if (comment.isDeleted()) {
            ToastUtils.showErrorToast(a.getApplicationContext(), R.string.comment_already_deleted);
            return true;
        }
        Intent intent = CommentEditorActivity.newIntent(a,
                ContentType.ARTICLE, 0, a.mContentId, null, comment.getId());
        // When the comment has a user, the editor hint shows that user's nickname; otherwise no
        // hint extra is set.
        if (comment.getUser() != null) {
            intent.putExtra("extra.hint",
                    a.getString(R.string.comment_editor_user_hint, comment.getUser().getNickname()));
        }

        a.startActivityForResult(intent, 1702);
        a.overridePendingTransition(0, 0);
        return true;
    }
}

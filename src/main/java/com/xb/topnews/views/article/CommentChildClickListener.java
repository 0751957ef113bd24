/*
 * Handles taps on a reply row in the detail page's expandable comment list by opening the comment
 * editor to reply to that comment. A missing row is swallowed, and a deleted comment shows an
 * error toast. Otherwise the editor is started for result with request code 1702 and no transition
 * animation.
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

public final class CommentChildClickListener implements ExpandableListView.OnChildClickListener {
    public final NewsDetailActivity activity;

    public CommentChildClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        NewsDetailActivity a = activity;
        // Every path returns true, which reports the click as consumed, so the list never runs its
        // own child-click handling.
        Comment comment = a.mCommentAdapter.getChild(groupPosition, childPosition);
        if (comment == null) {
            return true;
        }

        if (comment.isDeleted()) {
            ToastUtils.showErrorToast(a.getApplicationContext(), R.string.comment_already_deleted);
            return true;
        }
        Intent intent = CommentEditorActivity.newIntent(a,
                ContentType.ARTICLE, 0, a.mContentId, null, comment.getId());
        // The hint names the user being replied to; when the comment has no user, no hint extra is
        // added.
        if (comment.getUser() != null) {
            intent.putExtra("extra.hint",
                    a.getString(R.string.comment_editor_user_hint, comment.getUser().getNickname()));
        }

        // Passing 0 and 0 to overridePendingTransition turns off the open animation.
        a.startActivityForResult(intent, 1702);
        a.overridePendingTransition(0, 0);
        return true;
    }
}

/*
 * Handles a tap on a top-level comment row by opening the comment editor as a reply to that
 * comment, using the news item and ids held by the video activity. Every path returns true, so the
 * list never runs its own group click handling such as expanding or collapsing.
 */
package com.calvedor.views;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;

import ui.ToastUtils;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentEditorDialog;

public final class CommentGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    public final VideoPlayerActivity activity;

    public CommentGroupClickListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(final ExpandableListView expandableListView, final View view, final int n, final long n2) {
        final VideoPlayerActivity activity = this.activity;
        final Comment group = activity.mCommentAdapter.getGroup(n);
        // A missing group is still reported as handled.
        if (group == null) {
            return true;
        }
        // A deleted comment only shows a toast.
        if (group.isDeleted()) {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.comment_already_deleted);
            return true;
        }
        DialogFragment value;
        // The item type value stays 0 when the news item or its type is missing.
        int value2 = 0;
        if (activity.mNews != null && activity.mNews.getItemType() != null) {
            value2 = activity.mNews.getItemType().value;
        }
        // A nickname hint is passed only when the comment has a user; otherwise the overload
        // without a hint is used.
        if (group.getUser() != null) {
            value = CommentEditorDialog.newInstance(null, value2, activity.mContentId, activity.mDocId, group.getId(), activity.getString(R.string.comment_editor_user_hint, group.getUser().getNickname()));
        }
        else {
            value = CommentEditorDialog.newInstance(null, value2, activity.mContentId, activity.mDocId, group.getId());
        }
        value.show(activity.getSupportFragmentManager(), "comment_editor");
        return true;
    }
}

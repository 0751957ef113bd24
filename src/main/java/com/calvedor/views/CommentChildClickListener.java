/*
 * Handles a tap on a reply row in the video page comment list by opening the comment editor as a
 * reply to that comment. It reads the adapter, news item and ids held by the owning activity, and
 * every path returns true, reporting the click as handled.
 */
package com.calvedor.views;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;

import ui.ToastUtils;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentEditorDialog;

public final class CommentChildClickListener implements ExpandableListView.OnChildClickListener
{
    public final VideoPlayerActivity activity;

    public CommentChildClickListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(final ExpandableListView expandableListView, final View view, final int n, final int n2, final long n3) {
        final VideoPlayerActivity activity = this.activity;
        final Comment child = activity.mCommentAdapter.getChild(n, n2);
        // A missing child still returns true, so the list does not fall back to its own child
        // click handling.
        if (child == null) {
            return true;
        }
        // A deleted reply gets a toast instead of an editor.
        if (child.isDeleted()) {
            ToastUtils.showToast(activity.getApplicationContext(), R.string.comment_already_deleted);
            return true;
        }
        DialogFragment value;
        // The item type value stays 0 when the news item or its type is absent.
        int value2 = 0;
        if (activity.mNews != null && activity.mNews.getItemType() != null) {
            value2 = activity.mNews.getItemType().value;
        }
        // With a known user the editor gets a hint built from the nickname; without one the
        // overload that takes no hint is used.
        if (child.getUser() != null) {
            value = CommentEditorDialog.newInstance(null, value2, activity.mContentId, activity.mDocId, child.getId(), activity.getString(R.string.comment_editor_user_hint, child.getUser().getNickname()));
        }
        else {
            value = CommentEditorDialog.newInstance(null, value2, activity.mContentId, activity.mDocId, child.getId());
        }
        value.show(activity.getSupportFragmentManager(), "comment_editor");
        return true;
    }
}

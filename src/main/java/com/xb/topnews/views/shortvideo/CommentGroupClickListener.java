/*
 * Handles taps on top-level rows of the comment panel's expandable list, in the same way as the
 * child handler. A deleted comment shows a toast, and any other comment goes to the panel's
 * callback to open the editor. Every path returns true, so the list never expands or collapses a
 * group on tap.
 */
package com.xb.topnews.views.shortvideo;

import android.view.View;
import android.widget.ExpandableListView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;

import ui.ToastUtils;

public final class CommentGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final CommentPopupWindow commentPanel;

    public CommentGroupClickListener(CommentPopupWindow commentPanel) {
        this.commentPanel = commentPanel;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        CommentPopupWindow popupWindow = commentPanel;

        // A null group leaves the tap consumed with no action.
        Comment group = popupWindow.adapter.getGroup(groupPosition);
        if (group != null) {
            if (group.isDeleted()) {
                ToastUtils.showToast(popupWindow.context.getApplicationContext(), R.string.comment_already_deleted);
                return true;
            }

            CommentActionCallback fragment = commentPanel.fragment;
            if (fragment != null) {
                fragment.startCommentEditor(group);
            }
        }

        return true;
    }
}

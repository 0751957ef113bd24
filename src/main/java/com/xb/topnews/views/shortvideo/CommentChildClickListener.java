/*
 * Handles taps on child rows of the comment panel's expandable list. It reads the tapped child
 * from the panel's adapter. A deleted comment only shows a toast, and any other comment is handed
 * to the panel's callback to open the editor. Every path returns true, so the tap is always
 * consumed and the list never runs its default handling.
 */
package com.xb.topnews.views.shortvideo;

import android.view.View;
import android.widget.ExpandableListView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;

import ui.ToastUtils;

public final class CommentChildClickListener implements ExpandableListView.OnChildClickListener {
    public final CommentPopupWindow commentPanel;

    public CommentChildClickListener(CommentPopupWindow commentPanel) {
        this.commentPanel = commentPanel;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CommentPopupWindow popupWindow = commentPanel;

        // A null child does nothing but still consumes the tap.
        Comment child = popupWindow.adapter.getChild(groupPosition, childPosition);
        if (child != null) {
            if (child.isDeleted()) {
                ToastUtils.showToast(popupWindow.context.getApplicationContext(), R.string.comment_already_deleted);
                return true;
            }

            // With no callback set, the tap is consumed without effect.
            CommentActionCallback fragment = commentPanel.fragment;
            if (fragment != null) {
                fragment.startCommentEditor(child);
            }
        }

        return true;
    }
}

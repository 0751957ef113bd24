/*
 * Opens the options for a comment when any row of the panel's expandable list is long-pressed. The
 * flat adapter position is converted to a packed expandable position. Its type tells whether the
 * position names a group or a child, and the matching comment is then read from the panel's
 * adapter.
 */
package com.xb.topnews.views.shortvideo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.xb.topnews.net.bean.Comment;

public final class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    public final CommentPopupWindow commentPanel;

    public CommentLongClickListener(CommentPopupWindow commentPanel) {
        this.commentPanel = commentPanel;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        CommentPopupWindow panel = commentPanel;

        // Flat positions count expanded children inline, so they must be unpacked. For example,
        // with group 0 expanded and showing two children, flat position 3 is group 1.
        long packedPosition = panel.listView.getExpandableListPosition(position);
        int packedPositionType = ExpandableListView.getPackedPositionType(packedPosition);
        int packedPositionGroup = ExpandableListView.getPackedPositionGroup(packedPosition);

        // Stays null when the packed type is neither group nor child, and null is then passed to
        // startCommentOptions.
        Comment selectComment = null;
        if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            selectComment = panel.adapter.getGroup(packedPositionGroup);

        } else if (packedPositionType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int packedPositionChild = ExpandableListView.getPackedPositionChild(packedPosition);
            selectComment = panel.adapter.getChild(packedPositionGroup, packedPositionChild);
        }

        CommentActionCallback fragment = commentPanel.fragment;
        if (fragment != null) {
            fragment.startCommentOptions(selectComment);
        }

        // Returning true consumes the event, so no normal click fires on release.
        return true;
    }
}

/*
 * Turns a long press on the comment list into the options sheet for the pressed comment. The flat
 * adapter position is converted to a packed expandable position, and the packed position's type
 * tells whether a group row or a child row was pressed.
 */
package com.calvedor.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentOptionsFragment;

public final class CommentLongClickListener implements AdapterView.OnItemLongClickListener
{
    public final VideoPlayerActivity activity;

    public CommentLongClickListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        final VideoPlayerActivity activity = this.activity;
        final long expandableListPosition = activity.mListView.getExpandableListPosition(n);
        // Type 0 is ExpandableListView's group type and 1 its child type; any other type, such as
        // the null type, leaves no comment.
        final int packedPositionType = ExpandableListView.getPackedPositionType(expandableListPosition);
        final int packedPositionGroup = ExpandableListView.getPackedPositionGroup(expandableListPosition);
        Comment comment;
        if (packedPositionType == 0) {
            comment = activity.mCommentAdapter.getGroup(packedPositionGroup);
        }
        else if (packedPositionType == 1) {
            comment = activity.mCommentAdapter.getChild(packedPositionGroup, ExpandableListView.getPackedPositionChild(expandableListPosition));
        }
        else {
            comment = null;
        }
        if (comment != null) {
            CommentOptionsFragment.newInstance(null, comment).show(activity.getSupportFragmentManager(), "comment_options");
            return true;
        }
        // Returning false when no comment was found leaves the long press unhandled, so the list
        // can treat it normally.
        return false;
    }
}

/*
 * Opens the comment options dialog when a row of the detail page's expandable comment list is
 * long-pressed. The flat position is turned into a packed position, whose type decides whether the
 * adapter is asked for a group or a child comment.
 */
package com.xb.topnews.views.article;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentOptionsFragment;

public final class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NewsDetailActivity activity;

    public CommentLongClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        NewsDetailActivity activity = this.activity;
        long expandablePos = activity.mListView.getExpandableListPosition(position);
        int type = ExpandableListView.getPackedPositionType(expandablePos);
        int group = ExpandableListView.getPackedPositionGroup(expandablePos);
        Comment comment;
        // Type 0 is a group row and 1 a child row; any other packed type, such as the null type of
        // headers and footers, gives no comment.
        if (type == 0) {
            comment = activity.mCommentAdapter.getGroup(group);
        } else {
            if (type == 1) {
                int commentPos = ExpandableListView.getPackedPositionChild(expandablePos);
                comment = activity.mCommentAdapter.getChild(group, commentPos);
            } else {
                comment = null;
            }
        }
        if (comment != null) {
            CommentOptionsFragment.newInstance(null, comment).show(activity.getSupportFragmentManager(), "comment_options");
            // True consumes the long press; false lets normal click handling go on.
            return true;
        }
        return false;
    }
}

package com.xb.topnews.views.community;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.CommentOptionsFragment;
import com.xb.topnews.views.comment.ReplyListFragment;
import com.xb.topnews.views.personal.PersonalTrendsActivity;

import app.advert.stat.ContentType;

/**
 * Long-press on a comment row of three lists, which opens the comment options sheet for the
 * pressed comment. kind says how target is cast: 1 the user's published comments
 * (PersonalTrendsActivity), 2 the replies of CommentDetailActivity, 4 the replies of
 * ReplyListFragment. A row that holds no comment (header, footer, group title) is not consumed.
 */
public final class CommunityLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Object target;
    public final int kind;

    public CommunityLongClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment;
        ContentType contentType;
        FragmentManager fragmentManager;
        switch (kind) {
            case 1: {
                PersonalTrendsActivity activity = (PersonalTrendsActivity) target;
                // Showing a dialog fragment after the state is saved throws. The press is consumed
                // and nothing is shown.
                if (activity.isHasSaveInstanceState()) {
                    return true;
                }
                // Positions include header rows. With one header, position 3 is adapter item 2.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                // Header, footer and out-of-range rows are not consumed.
                if (activity.mCommentAdapter == null || index < 0 || index >= activity.mCommentAdapter.getCount()) {
                    return false;
                }
                Object item = activity.mCommentAdapter.getItem(index);
                // A row that holds something other than a comment gives null and is not consumed.
                comment = item instanceof Comment ? (Comment) item : null;
                // This list has no content type, so the options sheet is given none.
                contentType = null;
                fragmentManager = activity.getSupportFragmentManager();
                break;
            }
            case 2: {
                CommentDetailActivity activity = (CommentDetailActivity) target;
                if (activity.isHasSaveInstanceState()) {
                    return true;
                }
                comment = childAt((ExpandableListView) parent, position, activity.mAdapter);
                contentType = activity.mContentType;
                fragmentManager = activity.getSupportFragmentManager();
                break;
            }
            case 4: {
                ReplyListFragment fragment = (ReplyListFragment) target;
                // A detached fragment cannot show a child dialog; the press is swallowed.
                if (!fragment.isAdded()) {
                    return true;
                }
                comment = childAt((ExpandableListView) parent, position, fragment.mAdapter);
                contentType = fragment.mContentType;
                // The child fragment manager ties the sheet to this fragment rather than its
                // activity.
                fragmentManager = fragment.getChildFragmentManager();
                break;
            }
            // Any other kind, including 3, leaves the press unconsumed.
            default:
                return false;
        }
        if (comment == null) {
            return false;
        }
        CommentOptionsFragment.newInstance(contentType, comment).show(fragmentManager, "comment_options");
        return true;
    }

    /** The reply at a flat list position; null for a group title or any other row. */
    private static Comment childAt(ExpandableListView listView, int position,
                                   com.xb.topnews.adapter.CommentExpandableAdapter2 adapter) {
        if (adapter == null) {
            return null;
        }
        long packed = listView.getExpandableListPosition(position);
        // Group titles and header or footer rows never count as replies here.
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return null;
        }
        return adapter.getChild(ExpandableListView.getPackedPositionGroup(packed),
                ExpandableListView.getPackedPositionChild(packed));
    }
}

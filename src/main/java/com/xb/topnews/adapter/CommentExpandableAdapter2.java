/*
 * Feeds an expandable list with up to two groups of comments: a hot group backed by hotComments
 * and an all group backed by allComments. A group exists only for a non-empty list. When exactly
 * one group exists, every lookup goes to allComments and the all title. Child rows are recycled
 * through a CommentViewHolder kept in the view's tag, and one shared click listener serves every
 * row. Each tappable view is tagged with its group and child position so a tap can be traced to
 * its comment.
 */
package com.xb.topnews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.User;

import java.util.List;

public final class CommentExpandableAdapter2 extends BaseExpandableListAdapter {

    public final List hotComments;
    public final List allComments;
    public final Context context;
    /**
     * The same instance is attached to every row's avatar, nickname, like, comment and medal
     * views, so the row must be read from the position tags set in getChildView.
     */
    public final ViewClickRouter clickListener = new ViewClickRouter(this, 8);
    public final long newsId;
    public CommentActionListener2 listener;
    public float fontScale = 1.0f;
    public User replyUser;
    public User authorUser;
    /**
     * -1 means unset, and getGroupView applies only non-negative values; an opaque ARGB int such
     * as 0xFFFFFFFF is negative, so it is not applied.
     */
    public int groupBgColor = -1;

    public CommentExpandableAdapter2(Context context, long newsId, List hotComments, List allComments) {
        this.context = context;
        this.newsId = newsId;
        this.hotComments = hotComments;
        this.allComments = allComments;
    }

    /**
     * The id is the child index within its group, so the third child of either group gets id 2.
     */
    public final long getChildId(int g, int c) {
        return c;

    }

    public final long getGroupId(int g) {
        return g;
    }

    /**
     * With two groups, group 0 is hot and any other index is all. With one group, the count always
     * comes from allComments, even if that group exists because only hotComments is non-empty.
     */
    public final int getChildrenCount(int g) {
        if (getGroupCount() == 1) {
            return allComments.size();
        } else {

            if (g == 0)
                return hotComments.size();
            else {
                return allComments.size();
            }
        }


    }

    /**
     * Gives 0, 1 or 2. For example, 0 hot and 5 all comments give 1; 3 hot and 5 all give 2.
     */
    public final int getGroupCount() {
        int count = 0;
        if (hotComments.size() > 0) {
            count += 1;

        }

        if (allComments.size() > 0) {
            count += 1;
        }

        return count;
    }

    /**
     * Uses the same group mapping as getChildrenCount. An out-of-range child index makes the
     * list's get throw, and each element is cast to Comment.
     */
    public final Comment getChild(int g, int c) {
        if (getGroupCount() == 1) {
            return (Comment) allComments.get(c);
        } else {

            if (g == 0)
                return (Comment) hotComments.get(c);
            else {
                return (Comment) allComments.get(c);
            }
        }

    }

    /**
     * Group titles follow the same mapping: with two groups, group 0 gets the hot title, and every
     * other case gets the all title.
     */
    public final String getGroup(int g) {
        if (getGroupCount() == 1) {
            return context.getResources().getString(R.string.comment_all_title);
        } else {

            if (g == 0)
                return context.getResources().getString(R.string.comment_hot_title);
            else {
                return context.getResources().getString(R.string.comment_all_title);
            }
        }
    }

    public final boolean isChildSelectable(int g, int c) {
        return true;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;

        // A view with no tag has no holder to reuse, so it is inflated and wired like a new row.
        // Listeners are set only here because the listener never changes.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ViewHelpers.ԭ(parent, R.layout.listitem_comment_parent, parent, false);

            holder = new CommentViewHolder(convertView);
            holder.avatarView.setOnClickListener(clickListener);
            holder.nickname.setOnClickListener(clickListener);
            holder.likeNum.setOnClickListener(clickListener);
            holder.commentNum.setOnClickListener(clickListener);
            holder.medalView.setOnClickListener(clickListener);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();

        }

        // The tags are rewritten on every bind because a recycled view may last have shown a
        // different position.
        holder.avatarView.setTag(R.id.group_position, groupPosition);
        holder.avatarView.setTag(R.id.child_position, childPosition);
        holder.nickname.setTag(R.id.group_position, groupPosition);
        holder.nickname.setTag(R.id.child_position, childPosition);
        holder.likeNum.setTag(R.id.group_position, groupPosition);
        holder.likeNum.setTag(R.id.child_position, childPosition);
        holder.commentNum.setTag(R.id.group_position, groupPosition);
        holder.commentNum.setTag(R.id.child_position, childPosition);
        holder.medalView.setTag(R.id.group_position, groupPosition);
        holder.medalView.setTag(R.id.child_position, childPosition);
        holder.bind(newsId, getChild(groupPosition, childPosition), 1000, authorUser, replyUser);
        // The font scale is set on every bind, so a changed fontScale reaches recycled rows when
        // they are redrawn.
        holder.content.setFontScale(fontScale);

        return convertView;
    }

    public final View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new header is inflated on each call.
        convertView = ViewHelpers.ԭ(parent, R.layout.listitem_comment_group, parent, false);
        if (groupBgColor >= 0) {
            convertView.setBackgroundColor(groupBgColor);
        }
        TextView groupTextView = (TextView) convertView.findViewById(R.id.tv_name);
        groupTextView.setText(getGroup(groupPosition));
        return convertView;
    }

}

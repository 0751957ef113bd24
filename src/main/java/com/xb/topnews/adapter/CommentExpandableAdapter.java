/*
 * Shows comments as an expandable list in which each top-level comment is a group and its loaded
 * replies are the children, both bound through CommentViewHolder. Every clickable view shares one
 * ViewClickRouter and carries its group and child positions as tags, so the row behind a click can
 * be found from the tapped view. Style, font scale, the selected id and the current user are plain
 * fields that are read on every bind. Of these, setFontScale is the only setter that triggers a
 * redraw itself.
 */
package com.xb.topnews.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.User;

import java.util.List;

public final class CommentExpandableAdapter extends BaseExpandableListAdapter {
    public CommentActionListener actionListener;
    public CommentStyle style;
    public List comments;
    public User currentUser;
    /**
     * When true, the list reports no groups, so every row is hidden while the comments list is
     * kept.
     */
    public boolean hideGroups;
    public float fontScale;
    public ViewClickRouter clickListener;
    /**
     * Passed as the first bind argument for parent rows, so a parent whose quoted reply has this
     * id is shown without the quote.
     */
    public long selectedId;

    /**
     * Sets the defaults: groups shown, a font scale of 1.0, nothing selected, and one click router
     * shared by every row.
     */
    public CommentExpandableAdapter(List list) {
        this.hideGroups = false;
        this.fontScale = 1.0f;
        this.clickListener = new ViewClickRouter(this, 7);
        this.selectedId = -1;
        this.comments = list;
    }

    /**
     * A list shown in the given style (the short-video style uses its own parent row layout).
     */
    public CommentExpandableAdapter(List list, CommentStyle style) {
        this(list);
        this.style = style;
    }

    @Override
    public final Comment getGroup(int groupPosition) {
        return (Comment) this.comments.get(groupPosition);
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        // A recycled row is reused only when it holds a holder tag, so listeners are attached just
        // once, when the row is inflated.
        if (view == null || view.getTag() == null) {
            view = com.applovin.impl.adview.ViewHelpers.ԭ(viewGroup, R.layout.listitem_comment_reply, viewGroup, false);
            holder = new CommentViewHolder(view);
            holder.avatarView.setOnClickListener(this.clickListener);
            holder.nickname.setOnClickListener(this.clickListener);
            holder.likeNum.setOnClickListener(this.clickListener);
            holder.deleteView.setOnClickListener(this.clickListener);
            holder.loadMore.setOnClickListener(this.clickListener);
            holder.medalView.setOnClickListener(this.clickListener);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        // Positions are tagged again on every bind, because a recycled row may now show a
        // different group and reply.
        holder.avatarView.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.avatarView.setTag(R.id.child_position, Integer.valueOf(childPosition));
        holder.nickname.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.nickname.setTag(R.id.child_position, Integer.valueOf(childPosition));
        holder.likeNum.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.likeNum.setTag(R.id.child_position, Integer.valueOf(childPosition));
        holder.deleteView.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.deleteView.setTag(R.id.child_position, Integer.valueOf(childPosition));
        holder.medalView.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.medalView.setTag(R.id.child_position, Integer.valueOf(childPosition));
        holder.loadMore.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        Comment group = getGroup(groupPosition);
        // The parent comment's id is the first argument, so a reply that answers the parent
        // directly is shown without the quoted //@ suffix.
        holder.bind(group.getId(), getChild(groupPosition, childPosition), 4, this.currentUser, null);
        if (this.style == CommentStyle.SHORVIDEO) {
            // In short-video style, reply text is set to white (-1); other styles keep the
            // layout's colour.
            holder.content.setTextColor(-1);
        }
        holder.content.setFontScale(this.fontScale);
        int childrenCount = getChildrenCount(groupPosition);
        // Offer "load more" under the last loaded reply while more replies remain
        if (childPosition < childrenCount - 1 || childrenCount >= group.getReplyNum() || group.isAllReplysLoaded()) {
            holder.loadMore.setVisibility(View.GONE);
        } else {
            holder.loadMore.setVisibility(View.VISIBLE);
            holder.loadMore.setText(holder.loadMore.getResources().getString(R.string.comment_load_more_format, Integer.valueOf(group.getReplyNum())));
        }
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null reply list counts as no children, which matches getChild returning null in that
        // case.
        List<Comment> replys = ((Comment) this.comments.get(groupPosition)).getReplys();
        if (replys != null) {
            return replys.size();
        }
        return 0;
    }

    @Override
    public final int getGroupCount() {
        if (this.hideGroups) {
            return 0;
        }
        return this.comments.size();
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        CommentViewHolder holder;
        if (view == null || view.getTag() == null) {
            // Parent rows use the short-video layout only in SHORVIDEO style; a null style uses
            // the regular layout.
            view = this.style != null && this.style.equals(CommentStyle.SHORVIDEO) ? com.applovin.impl.adview.ViewHelpers.ԭ(viewGroup, R.layout.listitem_comment_parent_shortvideo, viewGroup, false) : com.applovin.impl.adview.ViewHelpers.ԭ(viewGroup, R.layout.listitem_comment_parent, viewGroup, false);
            holder = new CommentViewHolder(view);
            holder.avatarView.setOnClickListener(this.clickListener);
            holder.nickname.setOnClickListener(this.clickListener);
            holder.likeNum.setOnClickListener(this.clickListener);
            holder.deleteView.setOnClickListener(this.clickListener);
            holder.medalView.setOnClickListener(this.clickListener);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        holder.avatarView.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        // A child_position of -1 marks these views as belonging to the parent row rather than to a
        // reply.
        holder.avatarView.setTag(R.id.child_position, -1);
        holder.nickname.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.nickname.setTag(R.id.child_position, -1);
        holder.likeNum.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.likeNum.setTag(R.id.child_position, -1);
        holder.deleteView.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.deleteView.setTag(R.id.child_position, -1);
        holder.medalView.setTag(R.id.group_position, Integer.valueOf(groupPosition));
        holder.medalView.setTag(R.id.child_position, -1);
        holder.bind(this.selectedId, getGroup(groupPosition), 4, this.currentUser, null);
        holder.content.setFontScale(this.fontScale);
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final void setFontScale(float scale) {
        // Skips the full rebind when the scale has not changed.
        if (this.fontScale != scale) {
            this.fontScale = scale;
            notifyDataSetChanged();
        }
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final Comment getChild(int groupPosition, int childPosition) {
        List<Comment> replys = ((Comment) this.comments.get(groupPosition)).getReplys();
        if (replys != null) {
            return replys.get(childPosition);
        }
        return null;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Leaves every field at its Java default, including a null comments list and a font scale of
     * 0.
     */
    public CommentExpandableAdapter() {}
}

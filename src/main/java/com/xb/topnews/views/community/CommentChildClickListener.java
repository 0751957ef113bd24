/*
 * Handles taps on child rows of expandable comment lists for four kinds of host, chosen by
 * variant. Each branch casts host to its own class, reads the tapped comment from that host's
 * adapter, and opens a reply editor aimed at that comment's id. When the comment has a user, the
 * editor gets a hint naming that user. The activity hosts start CommentEditorActivity for a
 * result, and the fragment host shows CommentEditorDialog. The host's type must match the variant,
 * or the cast throws ClassCastException.
 */
package com.xb.topnews.views.community;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.CommentEditorActivity;
import com.xb.topnews.views.comment.CommentEditorDialog;
import com.xb.topnews.views.comment.CommentListActivity;
import com.xb.topnews.views.comment.ReplyListFragment;

import app.advert.stat.ContentType;

import ui.ToastUtils;

public final class CommentChildClickListener implements ExpandableListView.OnChildClickListener {
    // Selects which kind of host this listener serves.
    public final int variant;
    /**
     * Typed as Object because one of the four hosts is a fragment rather than an activity.
     */
    public final Object host;

    public CommentChildClickListener(Object obj, int i) {
        this.variant = i;
        this.host = obj;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        Object obj = this.host;
        switch (this.variant) {
            case 0: {
                // Variant 0: a community detail page. Deleted comments only produce a toast; other
                // comments open the editor as an ARTICLE reply under request code 1702, with no
                // transition animation.
                CommunityDetailsActivity communityDetailsActivity = (CommunityDetailsActivity) obj;
                Comment child = communityDetailsActivity.mCommentAdapter.getChild(i, i2);
                if (child != null) {
                    if (child.isDeleted()) {
                        ToastUtils.show(communityDetailsActivity.getApplicationContext(), R.string.comment_already_deleted);
                    } else {
                        Intent createIntent = CommentEditorActivity.newIntent(communityDetailsActivity, ContentType.ARTICLE, 0, communityDetailsActivity.mNews.getContentId(), null, child.getId());
                        if (child.getUser() != null) {
                            createIntent.putExtra("extra.hint", communityDetailsActivity.getString(R.string.comment_editor_user_hint, new Object[]{child.getUser().getNickname()}));
                        }
                        communityDetailsActivity.startActivityForResult(createIntent, 1702);
                        communityDetailsActivity.overridePendingTransition(0, 0);
                    }
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
            case 1: {
                // Variant 1: a comment detail page. There is no deleted check here, the host's own
                // content type is used and the request code is 100.
                CommentDetailActivity commentDetailActivity = (CommentDetailActivity) obj;
                Comment child2 = commentDetailActivity.mAdapter.getChild(i, i2);
                if (child2 != null) {
                    // A second cast of the same host object; it refers to the same activity as
                    // commentDetailActivity.
                    CommentDetailActivity commentDetailActivity2 = (CommentDetailActivity) obj;
                    Intent createIntent2 = CommentEditorActivity.newIntent(commentDetailActivity2, commentDetailActivity2.mContentType, 0, commentDetailActivity.mContentId, null, child2.getId());
                    if (child2.getUser() != null) {
                        createIntent2.putExtra("extra.hint", commentDetailActivity.getString(R.string.comment_editor_user_hint, new Object[]{child2.getUser().getNickname()}));
                    }
                    commentDetailActivity.startActivityForResult(createIntent2, 100);
                }
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
            case 2: {
                // Variant 2: a comment list page, handled like variant 0 but with the request code
                // 100.
                CommentListActivity commentListActivity = (CommentListActivity) obj;
                Comment child3 = commentListActivity.mCommentAdapter.getChild(i, i2);
                if (child3 != null) {
                    if (child3.isDeleted()) {
                        ToastUtils.show(commentListActivity.getApplicationContext(), R.string.comment_already_deleted);
                    } else {
                        Intent createIntent3 = CommentEditorActivity.newIntent(commentListActivity, ContentType.ARTICLE, 0, commentListActivity.mContentId, null, child3.getId());
                        if (child3.getUser() != null) {
                            createIntent3.putExtra("extra.hint", commentListActivity.getString(R.string.comment_editor_user_hint, new Object[]{child3.getUser().getNickname()}));
                        }
                        commentListActivity.startActivityForResult(createIntent3, 100);
                        commentListActivity.overridePendingTransition(0, 0);
                    }
                }
                return true;
            }
            default: {
                // Default branch, used by ReplyListFragment with variant 3. Nothing opens after
                // the fragment has saved its state.
                ReplyListFragment replyListFragment = (ReplyListFragment) obj;
                Comment child4 = replyListFragment.mAdapter.getChild(i, i2);
                if (!(child4 == null || replyListFragment.mHasSaveInstanceState)) {
                    DialogFragment newInstance;
                    if (child4.getUser() != null) {
                        newInstance = CommentEditorDialog.newInstance(replyListFragment.mContentType, 0, replyListFragment.mContentId, null, child4.getId(), replyListFragment.getString(R.string.comment_editor_user_hint, new Object[]{child4.getUser().getNickname()}));
                    } else {
                        newInstance = CommentEditorDialog.newInstance(replyListFragment.mContentType, 0, replyListFragment.mContentId, null, child4.getId());
                    }
                    // An IllegalStateException from showing the dialog is swallowed, so the tap
                    // simply does nothing.
                    try {
                        newInstance.show(replyListFragment.getChildFragmentManager(), "comment_editor");
                    } catch (IllegalStateException unused) {
                    }
                }
                return false;
            }
        }
    }
}

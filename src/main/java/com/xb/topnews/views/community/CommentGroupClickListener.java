/*
 * Handles taps on group rows of expandable comment lists for two activity hosts. Variant 0 casts
 * to CommunityDetailsActivity, and any other value casts to CommentListActivity. A deleted comment
 * only produces a toast. Otherwise it opens CommentEditorActivity as an ARTICLE reply to the
 * tapped comment, with a user hint when available and no transition animation. Every path returns
 * true, so the list never gets the tap, and tapping a group does not expand or collapse it.
 */
package com.xb.topnews.views.community;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentEditorActivity;
import com.xb.topnews.views.comment.CommentListActivity;

import app.advert.stat.ContentType;

import ui.ToastUtils;

public final class CommentGroupClickListener implements ExpandableListView.OnGroupClickListener {
    // Selects which kind of host activity this listener serves.
    public final int variant;
    public final AppCompatActivity host;

    public CommentGroupClickListener(AppCompatActivity appCompatActivity, int i) {
        this.variant = i;
        this.host = appCompatActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        AppCompatActivity appCompatActivity = this.host;
        switch (this.variant) {
            case 0:
                CommunityDetailsActivity communityDetailsActivity = (CommunityDetailsActivity) appCompatActivity;
                // A null group skips straight to the final return.
                Comment group = communityDetailsActivity.mCommentAdapter.getGroup(i);
                if (group != null) {
                    if (group.isDeleted()) {
                        ToastUtils.show(communityDetailsActivity.getApplicationContext(), R.string.comment_already_deleted);
                        break;
                    }
                    // Request code 1702 for this host; the other branch uses 100.
                    Intent createIntent = CommentEditorActivity.newIntent(communityDetailsActivity, ContentType.ARTICLE, 0, communityDetailsActivity.mNews.getContentId(), null, group.getId());
                    if (group.getUser() != null) {
                        createIntent.putExtra("extra.hint", communityDetailsActivity.getString(R.string.comment_editor_user_hint, new Object[]{group.getUser().getNickname()}));
                    }
                    communityDetailsActivity.startActivityForResult(createIntent, 1702);
                    communityDetailsActivity.overridePendingTransition(0, 0);
                    break;
                }
                break;
            default:
                // Any variant other than 0 lands here, so the host must be a CommentListActivity.
                CommentListActivity commentListActivity = (CommentListActivity) appCompatActivity;
                Comment group2 = commentListActivity.mCommentAdapter.getGroup(i);
                if (group2 != null) {
                    if (group2.isDeleted()) {
                        ToastUtils.show(commentListActivity.getApplicationContext(), R.string.comment_already_deleted);
                        break;
                    }
                    Intent createIntent2 = CommentEditorActivity.newIntent(commentListActivity, ContentType.ARTICLE, 0, commentListActivity.mContentId, null, group2.getId());
                    if (group2.getUser() != null) {
                        createIntent2.putExtra("extra.hint", commentListActivity.getString(R.string.comment_editor_user_hint, new Object[]{group2.getUser().getNickname()}));
                    }
                    commentListActivity.startActivityForResult(createIntent2, 100);
                    commentListActivity.overridePendingTransition(0, 0);
                    break;
                }
                break;
        }
        return true;
    }
}

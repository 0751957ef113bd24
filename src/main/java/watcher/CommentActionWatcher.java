package watcher;

import android.content.Intent;
import android.view.View;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.CommentActionListener2;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.CommentEditorActivity;

import app.advert.stat.CommentApi;
import app.image.ResponseCallback;

/**
 * Taps on the replies of the comment detail screen: a reply opens the editor to answer it, its
 * like shows at once (and is put back if the request fails), its delete asks first.
 */
public final class CommentActionWatcher implements CommentActionListener2 {
    /**
     * Kept together with kind; only the activity is read below.
     */
    public final CommentDetailActivity activity;
    public final int kind;

    public CommentActionWatcher(CommentDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCommentClick(int groupPosition, int childPosition) {
        // The child is null when the positions no longer point at a reply, and the tap is then
        // ignored.
        Comment child = activity.mAdapter.getChild(groupPosition, childPosition);
        if (child == null) {
            return;
        }
        Intent intent = CommentEditorActivity.newIntent(activity, activity.mContentType, 0, activity.mContentId, null, child.getId());
        // The hint names the author only when the reply has a user; otherwise the editor keeps its
        // own hint.
        if (child.getUser() != null) {
            intent.putExtra("extra.hint", activity.getString(R.string.comment_editor_user_hint, child.getUser().getNickname()));
        }
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onLikeClick(int groupPosition, View view, int childPosition) {
        final Comment child = activity.mAdapter.getChild(groupPosition, childPosition);
        if (child == null) {
            return;
        }
        // The old state is captured before toggling, so a failed request can put back the exact
        // values.
        final boolean liked = child.isLiked();
        final int likeNum = child.getLikeNum();
        child.setLiked(!liked);
        // Unliking never takes the count below 0; for example, 0 stays 0.
        child.setLikeNum(liked ? Math.max(likeNum - 1, 0) : likeNum + 1);
        activity.mAdapter.notifyDataSetChanged();
        CommentApi.likeComment(child.getId(), !liked, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            // Success needs no work because the new state is already shown.
            @Override
            public void onError(int code, String msg) {
                child.setLiked(liked);
                child.setLikeNum(likeNum);
                // The model is restored in any case, but the list is only redrawn while the
                // activity is alive.
                if (!activity.mDestoryed) {
                    activity.mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDeleteClick(int groupPosition, int childPosition) {
        // Deleting goes through the dialog; nothing is removed here.
        Comment child = activity.mAdapter.getChild(groupPosition, childPosition);
        if (child != null) {
            activity.showDeleteCommentDialog(child.getId(), groupPosition, childPosition);
        }
    }
}

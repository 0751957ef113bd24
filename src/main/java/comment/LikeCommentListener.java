package comment;

import android.app.Activity;
import android.text.TextUtils;

import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.comment.ReplyListFragment;

import app.image.ResponseCallback;
import ui.ToastUtils;

/**
 * Result of a like or unlike from the reply list: the screen already shows the new state, so a
 * failure puts back the earlier liked state and count; a failure for want of login opens login.
 */
public final class LikeCommentListener implements ResponseCallback {
    public final ReplyListFragment fragment;
    public final boolean liked;
    /**
     * The liked state and count from before the tap, put back on failure.
     */
    public final int likeNum;

    public LikeCommentListener(ReplyListFragment fragment, boolean liked, int likeNum) {
        this.fragment = fragment;
        this.liked = liked;
        this.likeNum = likeNum;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Activity activity = fragment.getActivity();
        // With the screen gone or no comment shown, there is nothing to put back.
        if (activity == null || fragment.mComment == null) {
            return;
        }
        // These two codes open login instead of showing a toast. The state is put back in both
        // cases.
        if (errorCode == 1102 || errorCode == 1035) {
            activity.startActivity(LoginActivity.createIntent(activity, errorMsg, LoginActivity.LoginSource.POSTLIKE.paramValue));
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(activity, errorMsg);
        }
        fragment.mComment.setLiked(liked);
        fragment.mComment.setLikeNum(likeNum);
        fragment.refreshLikeUI();
    }
}

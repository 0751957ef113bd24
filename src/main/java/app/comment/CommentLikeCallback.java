/*
 * Handles the server reply to a like change on the comment detail screen. Success reloads the
 * comment detail. Failure writes the given liked and likeNum values back into the comment and
 * redraws the like UI. Both callbacks do nothing once the activity is destroyed.
 */
package app.comment;

import android.text.TextUtils;

import com.xb.topnews.net.bean.EmptyResult;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.comment.CommentDetailActivity;

import app.image.ResponseCallback;

import ui.ToastUtils;

public final class CommentLikeCallback implements ResponseCallback {

	public final CommentDetailActivity activity;
	public final boolean liked;
	public final int likeNum;

	public CommentLikeCallback(CommentDetailActivity activity, boolean liked, int likeNum) {
		this.activity = activity;
		this.liked = liked;
		this.likeNum = likeNum;
	}

	@Override
	public final void onSuccess(Object responseData) {
		EmptyResult data = (EmptyResult)responseData;
		if(activity.mDestoryed) {
			return;
		}
		
		// reload the comment
		activity.fetchCommentDetail();
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		if(activity.mDestoryed) {
			return;
		}
		// Codes 1102 and 1035 open login with the server message; other codes toast the message
		// only when it is non-empty.
		if(errorCode != 1102 
				&& errorCode != 1035) {
			if(!TextUtils.isEmpty(errorMsg)) {
				ToastUtils.showToast(activity, errorMsg);
			}
		} else {
			activity.startActivity(LoginActivity.createIntent(activity, errorMsg, LoginActivity.LoginSource.POSTLIKE.paramValue));
		}
		
		// recover from like failed
		activity.mComment.setLiked(liked);
		// The rollback runs for every error, including the login case.
		activity.mComment.setLikeNum(likeNum);
		activity.refreshLikeUI();
	}


}

/*
 * Handles the server reply to posting a comment from the comment editor, using a comment id
 * supplied by the caller. On success it marks the post as done, records the text against the
 * content id and, if the editor still exists, closes the progress dialog, toasts success and
 * finishes with an OK result carrying the content id, comment id and returned comment. On failure
 * it shows the illegal-comment dialog or a toast, or, for codes 1102 and 1035, opens login for a
 * result with request code 100.
 */
package app.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.comment.CommentEditorActivity;

import app.ads.AdHelper;

import app.callback.MultiCallback;

import app.image.ResponseCallback;

import ui.ToastUtils;

public final class CommentPostCallback implements ResponseCallback {

	public final CommentEditorActivity activity;
	public final long contentId;
	public final String content;
	public final long commentId;

	public CommentPostCallback(CommentEditorActivity activity, long contentId, String content, long commentId) {
		this.activity = activity;
		this.contentId = contentId;
		this.content = content;
		this.commentId = commentId;
	}

	@Override
	public final void onSuccess(Object responseData) {
		Comment data = (Comment) responseData;

		// Set before the destroyed check, so the flag is recorded even if the editor is already
		// gone.
		activity.mPostSuccess = true;

		AdHelper.getAdStatsInstance().recordKeyword(contentId, content);

		if (!activity.mDestroyed) {
			activity.dismissProgressDialog();

			ToastUtils.showSuccessToast(activity, R.string.comment_post_success);

			Intent intent = new Intent();
			intent.putExtra("extra.content_id", contentId);
			// Uses the id given to this callback, not one read from the activity, and sets no
			// to_article extra.
			intent.putExtra("extra.comment_id", commentId);
			intent.putExtra("extra.comment", data);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		if (!activity.mDestroyed) {
			activity.dismissProgressDialog();

			// Only codes 1102 and 1035 lead to login; every other code is reported in place.
			if (errorCode != 1102 && errorCode != 1035) {
				if (errorCode == 1039) {// illegal comment
					// The dialog is created once and stored on the activity, so repeat 1039 errors
					// reuse it and its listener.
					if (activity.mCommentIllegalDialog == null) {
						activity.mCommentIllegalDialog = new IllegalCommentDialog(activity);
						activity.mCommentIllegalDialog.listener = new MultiCallback(activity, 26);
					}
					activity.mCommentIllegalDialog.show(errorMsg);
				} else if (!TextUtils.isEmpty(errorMsg)) {
					ToastUtils.showToast(activity, errorMsg);
				} else {
					ToastUtils.showToastResId(activity, R.string.comment_post_fail);
				}
			} else {
				activity.hideSoftKeyboard();
				// An empty server message falls back to the default login dialog title.
				String title = TextUtils.isEmpty(errorMsg) ? activity.getString(R.string.comment_login_dialog_title) : errorMsg;
				Intent intent = LoginActivity.createIntent(activity.getApplicationContext(), title, LoginActivity.LoginSource.COMMENT.paramValue, null, null);
				activity.startActivityForResult(intent, 100);
			}
		}
	}

}

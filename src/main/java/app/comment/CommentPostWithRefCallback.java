/*
 * Handles the server response for a comment post whose reference id is fixed when the callback is
 * created. On failure, while the CommentEditorDialog is added, it closes the progress dialog.
 * Codes 1102 and 1035 then go to login, 1039 to the illegal-comment dialog, and anything else to a
 * toast. On success it flags the dialog and records the keyword. If the dialog is still added, it
 * shows a success toast, passes itemId, refId and the comment to the editor callback, then
 * dismisses.
 */
package app.comment;

import android.text.TextUtils;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Comment;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.comment.CommentEditorDialog;

import app.ads.AdHelper;
import app.image.ResponseCallback;
import ui.ToastUtils;

public final class CommentPostWithRefCallback implements ResponseCallback {

    public final CommentEditorDialog dialog;
    public final long itemId;
    public final String cacheKey;
    /**
     * Passed unchanged to onCommentPostSuccess, unlike CommentPostCallback2, which reads the
     * dialog's commentId instead.
     */
    public final long refId;

    public CommentPostWithRefCallback(CommentEditorDialog dialog, long itemId, String cacheKey, long refId) {
        this.dialog = dialog;
        this.itemId = itemId;
        this.cacheKey = cacheKey;
        this.refId = refId;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        if(dialog.isAdded()){
            dialog.dismissProgressDialog();
            if (errorCode == 1102 || errorCode == 1035) {
                // navigate to login
                dialog.hideSoftKeyboard();
                final String message = TextUtils.isEmpty(errorMessage) ? dialog.getString(R.string.comment_login_dialog_title) : errorMessage;
                // This createIntent overload takes two extra arguments, both null here; request
                // code 100 matches the one used by CommentPostCallback2.
                dialog.startActivityForResult(LoginActivity.createIntent(dialog.getContext(), message,
                        LoginActivity.LoginSource.COMMENT.paramValue, null, null), 100);
                return;
            }else if (errorCode == 1039) {
                dialog.showCommentIllegalDialog(errorMessage);
                return;
            }
            // show error
            if (!TextUtils.isEmpty(errorMessage)) {
                // A server message takes priority; the generic failure string is used only when
                // none came back.
                ToastUtils.showText(dialog.getContext(), errorMessage);
            } else {
                ToastUtils.showFailure(dialog.getContext(), R.string.comment_post_fail);
            }
        }
    }

    @Override
    public final void onSuccess(Object value) {
        final Comment comment = (Comment) value;
        // The success flag and the recording of the posted content happen even if the fragment
        // has been detached; only the UI steps depend on isAdded().
        dialog.mPostSuccess = true;
        AdHelper.getAdStatsInstance().recordKeyword(itemId, cacheKey);
        if(dialog.isAdded()){
            dialog.dismissProgressDialog();
            ToastUtils.showSuccess(dialog.getContext(), R.string.comment_post_success);
            if (dialog.mCommentEditorCallback != null) {
                dialog.mCommentEditorCallback.onCommentPostSuccess(itemId, refId, comment);
            }
            dialog.dismissAllowingStateLoss();
        }
    }
}

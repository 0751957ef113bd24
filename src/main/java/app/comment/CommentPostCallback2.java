/*
 * Response callback for posting a comment from a CommentEditorDialog. Failures are routed by error
 * code to the login screen, the illegal-comment dialog or a toast. Success flags the dialog and
 * records itemId with cacheKey. It then shows a toast, notifies the dialog's editor callback and
 * dismisses the dialog. All UI work is skipped once the dialog fragment is no longer added.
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

public final class CommentPostCallback2 implements ResponseCallback {

    public final CommentEditorDialog dialog;
    public final long itemId;
    public final String cacheKey;

    public CommentPostCallback2(CommentEditorDialog dialog, long itemId, String cacheKey) {
        this.dialog = dialog;
        this.itemId = itemId;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        // A detached fragment has no context to show anything with, so the failure is dropped.
        if(dialog.isAdded()){
            dialog.dismissProgressDialog();
            if (errorCode == 1102 || errorCode == 1035) {
                // navigate to login
                dialog.hideSoftKeyboard();
                // The localized login title is the fallback when the server sent no message.
                final String message = TextUtils.isEmpty(errorMessage) ? dialog.getString(R.string.comment_login_dialog_title) : errorMessage;
                dialog.startActivityForResult(LoginActivity.createIntent(dialog.getContext(), message,
                        LoginActivity.LoginSource.COMMENT.paramValue), 100);
                return;
            }else if (errorCode == 1039) {
                dialog.showCommentIllegalDialog(errorMessage);
                return;
            }
            // show error
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showText(dialog.getContext(), errorMessage);
            } else {
                ToastUtils.showFailure(dialog.getContext(), R.string.comment_post_fail);
            }
        }
    }

    @Override
    public final void onSuccess(Object value) {
        final Comment comment = (Comment) value;
        // These two steps run even when the dialog is detached; only the UI steps below depend on
        // isAdded().
        dialog.mPostSuccess = true;
        AdHelper.getAdStatsInstance().recordKeyword(itemId, cacheKey);
        if(dialog.isAdded()){
            dialog.dismissProgressDialog();
            ToastUtils.showSuccess(dialog.getContext(), R.string.comment_post_success);
            if (dialog.mCommentEditorCallback != null) {
                // The reference id is read from the dialog's commentId when the response arrives,
                // not captured when the callback was built.
                dialog.mCommentEditorCallback.onCommentPostSuccess(itemId, dialog.commentId, comment);
            }
            // A state-loss-allowing dismiss avoids the IllegalStateException that plain dismiss
            // throws after the host has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }
}

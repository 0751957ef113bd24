/*
 * Animator listener bound to a CommentEditorDialog. When the animation ends or is cancelled, it
 * calls the dialog's matching static dismiss helper, unless the dialog has saved its instance
 * state. An IllegalStateException from either helper is swallowed, so it never escapes the
 * animation callback.
 */
package app.comment;

import com.nineoldandroids.animation.Animator;
import com.xb.topnews.views.comment.CommentEditorDialog;

public final class CommentEditorAnimatorListener implements Animator.AnimatorListener {

    public final CommentEditorDialog dialog;

    public CommentEditorAnimatorListener(CommentEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationStart(Animator animation) { }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!dialog.mHasSaveInstanceState) {
            try {
                CommentEditorDialog.dismissAfterAnimation(dialog);
            } catch (IllegalStateException ignored) { }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (!dialog.mHasSaveInstanceState) {
            try {
                CommentEditorDialog.dismissAfterCancel(dialog);
            } catch (IllegalStateException ignored) { }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) { }
}

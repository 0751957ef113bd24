/*
 * Back-press handler that dismisses its dialog fragment, choosing the concrete class by type: 0
 * casts to CommentEditorDialog, and any other value casts to TextEditorDialog.
 */
package app.comment;

import androidx.fragment.app.DialogFragment;

import com.xb.topnews.ui.TextEditorDialog;
import com.xb.topnews.views.comment.CommentEditorDialog;

import app.reward2.BackPressListener;

public final class DismissOnBackListener implements BackPressListener {
    public final int type;
    public final DialogFragment fragment;

    public DismissOnBackListener(DialogFragment fragment, int targetType) {
        this.type = targetType;
        this.fragment = fragment;
    }

    @Override
    public final void onBackPressed() {
        // The fragment must match the type code, or the cast throws ClassCastException.
        switch (this.type) {
            case 0:
                ((CommentEditorDialog) this.fragment).dismiss();
                break;
            default:
                ((TextEditorDialog) this.fragment).dismiss();
        }
    }
}

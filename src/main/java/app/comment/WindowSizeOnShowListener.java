/*
 * When a dialog is shown, resizes the target's window to the display's width and a content-wrapped
 * height; the type code picks which of nine dialog classes the target is cast to. Every branch
 * copies the window's current attributes into fresh LayoutParams, overwrites only width and
 * height, and writes them back with setAttributes. Type 0 then posts a DispatchTask to the
 * editor's content field, and type 7 requests the soft keyboard for its edit field.
 */
package app.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.xb.topnews.ui.DatePickerBottomDialog;
import com.xb.topnews.ui.GenderOptionsDialog;
import com.xb.topnews.ui.ShareCommentWindow;
import com.xb.topnews.ui.SharePosterWindow;
import com.xb.topnews.ui.ShowSettingsWindow;
import com.xb.topnews.ui.TextEditorDialog;
import com.xb.topnews.views.comment.CommentEditorDialog;

import app.widget.PlaybackSpeedDialog;
import app.share.ShareActionsDialog;
import app.dispatch3.DispatchTask;

/**
 * Stretches the shown dialog's window to the full screen width with wrapped height.
 */
public final class WindowSizeOnShowListener implements DialogInterface.OnShowListener {

    /**
     * Dialog object to resize; its class must match type, or the cast in onShow throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Branch selector: 0 to 7 name specific dialogs, and any other value, including negatives,
     * falls to ShareActionsDialog.
     */
    public final int type;

    public WindowSizeOnShowListener(Object target, int targetType) {
        this.type = targetType;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Each branch checks both the Dialog and its Window for null, so a missing one just skips
        // resizing and any follow-up step.
        switch (this.type) {
            case 0:
                CommentEditorDialog editorDialog = (CommentEditorDialog) this.target;
                Dialog dialogWindow = editorDialog.getDialog();
                if (dialogWindow != null) {
                    Window window = dialogWindow.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        // Starting from a copy keeps gravity, flags and animations as they were;
                        // only the two size fields change.
                        params.copyFrom(window.getAttributes());
                        final Resources resources = editorDialog.getResources();
                        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                        // Width comes from the current display metrics: a 720-pixel-wide display
                        // gives width 720 with height WRAP_CONTENT, so the window spans edge to
                        // edge while its height follows its content.
                        params.width = displayMetrics.widthPixels;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);
                        // View.post queues the task on the UI thread, so it runs after onShow
                        // returns, and only when the window was found.
                        editorDialog.edtContent.post(new DispatchTask(this, 12));
                    }
                }
                return;
            case 1:
                // Date picker branch: the same resize as type 0, with no follow-up step.
                DatePickerBottomDialog datePickerDialog = (DatePickerBottomDialog) this.target;
                Dialog dialogWindow1 = datePickerDialog.getDialog();
                if (dialogWindow1 != null) {
                    Window window1 = dialogWindow1.getWindow();
                    if (window1 != null) {
                        WindowManager.LayoutParams params1 = new WindowManager.LayoutParams();
                        params1.copyFrom(window1.getAttributes());
                        final Resources resources1 = datePickerDialog.getResources();
                        final DisplayMetrics displayMetrics1 = resources1.getDisplayMetrics();
                        params1.width = displayMetrics1.widthPixels;
                        params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window1.setAttributes(params1);
                    }
                }
                return;
            case 2:
                // Gender options branch: the same resize, width from the fragment's own resources.
                GenderOptionsDialog genderDialog = (GenderOptionsDialog) this.target;
                Dialog dialogWindow2 = genderDialog.getDialog();
                if (dialogWindow2 != null) {
                    Window window2 = dialogWindow2.getWindow();
                    if (window2 != null) {
                        WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
                        params2.copyFrom(window2.getAttributes());
                        final Resources resources2 = genderDialog.getResources();
                        final DisplayMetrics displayMetrics2 = resources2.getDisplayMetrics();
                        params2.width = displayMetrics2.widthPixels;
                        params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window2.setAttributes(params2);
                    }
                }
                return;
            case 3:
                // Comment share window branch: the same resize with no follow-up.
                ShareCommentWindow shareCommentWindow = (ShareCommentWindow) this.target;
                Dialog dialogWindow3 = shareCommentWindow.getDialog();
                if (dialogWindow3 != null) {
                    Window window3 = dialogWindow3.getWindow();
                    if (window3 != null) {
                        WindowManager.LayoutParams params3 = new WindowManager.LayoutParams();
                        params3.copyFrom(window3.getAttributes());
                        final Resources resources3 = shareCommentWindow.getResources();
                        final DisplayMetrics displayMetrics3 = resources3.getDisplayMetrics();
                        params3.width = displayMetrics3.widthPixels;
                        params3.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window3.setAttributes(params3);
                    }
                }
                return;
            case 4:
                // Poster share window branch: the same resize with no follow-up.
                SharePosterWindow sharePosterWindow = (SharePosterWindow) this.target;
                Dialog dialogWindow4 = sharePosterWindow.getDialog();
                if (dialogWindow4 != null) {
                    Window window4 = dialogWindow4.getWindow();
                    if (window4 != null) {
                        WindowManager.LayoutParams params4 = new WindowManager.LayoutParams();
                        params4.copyFrom(window4.getAttributes());
                        final Resources resources4 = sharePosterWindow.getResources();
                        final DisplayMetrics displayMetrics4 = resources4.getDisplayMetrics();
                        params4.width = displayMetrics4.widthPixels;
                        params4.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window4.setAttributes(params4);
                    }
                }
                return;
            case 5:
                // Settings window branch: the same resize with no follow-up.
                ShowSettingsWindow showSettingsWindow = (ShowSettingsWindow) this.target;
                Dialog dialogWindow5 = showSettingsWindow.getDialog();
                if (dialogWindow5 != null) {
                    Window window5 = dialogWindow5.getWindow();
                    if (window5 != null) {
                        WindowManager.LayoutParams params5 = new WindowManager.LayoutParams();
                        params5.copyFrom(window5.getAttributes());
                        final Resources resources5 = showSettingsWindow.getResources();
                        final DisplayMetrics displayMetrics5 = resources5.getDisplayMetrics();
                        params5.width = displayMetrics5.widthPixels;
                        params5.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window5.setAttributes(params5);
                    }
                }
                return;
            case 6:
                PlaybackSpeedDialog speedDialog = (PlaybackSpeedDialog) this.target;
                // PlaybackSpeedDialog exposes its Dialog and Context as fields rather than through
                // getDialog and getResources, so the width is read from context's resources.
                Dialog dialogWindow6 = speedDialog.dialog;
                if (dialogWindow6 != null) {
                    Window window6 = dialogWindow6.getWindow();
                    if (window6 != null) {
                        WindowManager.LayoutParams params6 = new WindowManager.LayoutParams();
                        params6.copyFrom(window6.getAttributes());
                        params6.width = speedDialog.context.getResources().getDisplayMetrics().widthPixels;
                        params6.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window6.setAttributes(params6);
                    }
                }
                return;
            case 7:
                // Text editor branch: the same resize, followed by a keyboard request for the
                // editor field.
                TextEditorDialog textEditorDialog = (TextEditorDialog) this.target;
                Dialog dialogWindow7 = textEditorDialog.getDialog();
                if (dialogWindow7 != null) {
                    Window window7 = dialogWindow7.getWindow();
                    if (window7 != null) {
                        WindowManager.LayoutParams params7 = new WindowManager.LayoutParams();
                        params7.copyFrom(window7.getAttributes());
                        final Resources resources7 = textEditorDialog.getResources();
                        final DisplayMetrics displayMetrics7 = resources7.getDisplayMetrics();
                        params7.width = displayMetrics7.widthPixels;
                        params7.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window7.setAttributes(params7);
                        // SHOW_IMPLICIT marks the request as implicit rather than an explicit user
                        // action; it is made only after the window was resized.
                        InputMethodManager imm = (InputMethodManager) textEditorDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(textEditorDialog.edtContent, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return;
            default:
                // Fallback for every other type code. Like type 6, it reads the Dialog from a
                // field, and takes the width from the owning activity's resources.
                ShareActionsDialog shareDialog = (ShareActionsDialog) this.target;
                Dialog dialogWindow8 = shareDialog.dialog;
                if (dialogWindow8 != null) {
                    Window window8 = dialogWindow8.getWindow();
                    if (window8 != null) {
                        WindowManager.LayoutParams params8 = new WindowManager.LayoutParams();
                        params8.copyFrom(window8.getAttributes());
                        params8.width = shareDialog.activity.getResources().getDisplayMetrics().widthPixels;
                        params8.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window8.setAttributes(params8);
                    }
                }
        }
    }
}

/*
 * Builds and shows a cancelable AlertDialog with a transparent background from the illegal-comment
 * layout, each time show is called. The optional rule text fills the reason view. Through
 * IllegalCommentClickListener type codes, the link view forwards to the registered
 * OnModifyClickListener and the modify button dismisses the dialog. Cancel and show listeners from
 * other helpers are attached before the dialog is shown.
 */
package app.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.internal.DialogCancelHandler;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.DialogWidthAdjuster;

/**
 * The popup window displayed when comment is illegal
 */
public final class IllegalCommentDialog {

    /**
     * Dialog in which the content is illegal words
     */
    public AlertDialog dialog;
    /**
     * Parent activity to display dialog
     */
    public final Activity activity;
    /**
     * Listener to callback action
     */
    public OnModifyClickListener listener;

    public IllegalCommentDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing without an activity; each call creates a new AlertDialog and overwrites the
     * dialog field.
     */
    public final void show(String ruleString) {
        if (activity == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_comment_illegal, null);
        TextView tvReason = dialogView.findViewById(R.id.tv_reason);
        // A null or empty rule hides the reason view, though its text is still set.
        tvReason.setVisibility(TextUtils.isEmpty(ruleString) ? View.GONE : View.VISIBLE);
        tvReason.setText(ruleString);
        View tvLink = dialogView.findViewById(R.id.tv_link);
        tvLink.setOnClickListener(new IllegalCommentClickListener(this, 0));
        View btnModify = dialogView.findViewById(R.id.btn_modify);
        // Type 1 makes this button dismiss the dialog, while the link's type 0 forwards to
        // listener.
        btnModify.setOnClickListener(new IllegalCommentClickListener(this, 1));

        dialog = new AlertDialog.Builder(activity).setCancelable(true).create();
        dialog.setView(dialogView, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // 透明
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnCancelListener(new DialogCancelHandler(this, 2));
        // Both listeners are set before show(), so the first show event reaches
        // DialogWidthAdjuster; window is passed even when it is null.
        dialog.setOnShowListener(new DialogWidthAdjuster(this, window, 5));
        dialog.show();
    }
}

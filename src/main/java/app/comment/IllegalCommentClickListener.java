/*
 * Click handler for the views of IllegalCommentDialog. Type 0 forwards to the owner's
 * OnModifyClickListener when one is set; any other type dismisses the owner's dialog.
 */
package app.comment;

import android.view.View;

public final class IllegalCommentClickListener implements View.OnClickListener {

    public final int type;
    public final IllegalCommentDialog owner;

    public IllegalCommentClickListener(IllegalCommentDialog owner, int targetType) {
        this.type = targetType;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                OnModifyClickListener listener = this.owner.listener;
                if (listener != null) {
                    listener.onModifyClicked();
                }
                break;
            default:
                // Relies on show() having assigned owner.dialog before any click can arrive.
                this.owner.dialog.dismiss();
        }
    }
}

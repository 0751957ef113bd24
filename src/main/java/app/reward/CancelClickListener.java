/*
 * Handles the cancel button of the login dialog: each click cancels the dialog and logs
 * receive_reward_login_cancel, and since both switch branches do the same, actionType does not
 * change the outcome.
 */
package app.reward;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.image.CommonUtils;

public final class CancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int actionType;

    public CancelClickListener(ClickCallbackHolder holder, AlertDialog dialog, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                // Cancel button of the login dialog
                dialog.cancel();
                CommonUtils.logAnalyticsEvent("receive_reward_login_cancel");
                break;
            }
            default: {
                dialog.cancel();
                CommonUtils.logAnalyticsEvent("receive_reward_login_cancel");
                break;
            }
        }
    }
}

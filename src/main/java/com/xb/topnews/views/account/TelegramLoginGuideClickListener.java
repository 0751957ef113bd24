/*
 * Handles the buttons of a dialog on TelegramLoginGuideActivity. Action 0 closes the dialog and
 * finishes the activity with the entered phone as its result. Any other action calls toTelegram
 * and then closes the dialog.
 */
package com.xb.topnews.views.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class TelegramLoginGuideClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    public final TelegramLoginGuideActivity activity;

    public TelegramLoginGuideClickListener(TelegramLoginGuideActivity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            default:
                this.activity.toTelegram();
                this.dialog.dismiss();
                return;
            case 0:
                this.dialog.dismiss();
                Intent intent = new Intent();
                TelegramLoginGuideActivity activity = this.activity;
                // The prefix is stored without plus signs, because replace removes every "+".
                intent.putExtra("extra.phoneprefix", activity.edtPhonePrefix.getText().toString().replace("+", ""));
                intent.putExtra("extra.phone", activity.edtPhone.getText().toString());
                // -1 is Activity.RESULT_OK, so a screen that started this one for a result, such
                // as BindPhoneFragment under request code 3001, receives both extras.
                activity.setResult(-1, intent);
                activity.finish();
        }
    }
}

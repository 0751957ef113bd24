package com.calvedor.views;

import android.app.Dialog;
import android.widget.RadioGroup;

/**
 * Country choice on the splash screen: picking one closes the dialog, whose dismiss listener
 * then posts the registration.
 */
public final class CountryDialogListener implements RadioGroup.OnCheckedChangeListener {
    public final Dialog dialog;

    public CountryDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This guards against a second dismiss; the registration is posted by the dismiss
        // listener, not here.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

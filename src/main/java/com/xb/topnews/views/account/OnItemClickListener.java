package com.xb.topnews.views.account;

import android.content.DialogInterface;

/**
 * The shared dialog click listener under the name the share dialog uses: it hands each click to an
 * {@link AccountDialogClickListener} with the same target and action (6: the report choice list,
 * target the report item texts).
 */
public final class OnItemClickListener implements DialogInterface.OnClickListener {
    private final AccountDialogClickListener delegate;

    public OnItemClickListener(Object target, int action) {
        // The delegate is built once here, and every click goes to it with the same target and
        // action.
        this.delegate = new AccountDialogClickListener(target, action);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.onClick(dialog, which);
    }
}

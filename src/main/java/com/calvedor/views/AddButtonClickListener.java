package com.calvedor.views;

import android.view.View;

/** The close button of the reward dialog (kind 6): the dialog closes without the continue action. */
public final class AddButtonClickListener implements View.OnClickListener {
    public final ReceiveRewardActivity activity;
    public final int kind;

    public AddButtonClickListener(ReceiveRewardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The result is false whatever kind was passed.
        activity.finishResult(false);
    }
}

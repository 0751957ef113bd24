/*
 * Dispatches toolbar clicks for a BaseActivity: action 0 acts as back navigation unless the
 * activity is already destroyed, and any other action calls the activity's toolbar handler.
 */
package com.calvedor.views;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final BaseActivity activity;

    public ToolbarClickListener(BaseActivity baseActivity, int action) {
        this.action = action;
        activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                BaseActivity activity = this.activity;
                boolean isDead = activity.mDestoryed;
                // Skips onBackPressed once mDestoryed is set, so a late click does not act on a
                // destroyed activity.
                if (isDead) {
                    return;
                }
                activity.onBackPressed();
                break;
            }
            default:
                this.activity.onToolbarClicked();
                break;
        }
    }
}

package com.calvedor.views;

import android.view.View;

/** Clicks of the newbie guide popup: kind 0 closes it, kind 1 logs in and claims the bonus. */
public final class NativePopupGuideClickListener implements View.OnClickListener {
    public final NativePopupGuideActivity2 activity;
    public final int kind;

    public NativePopupGuideClickListener(NativePopupGuideActivity2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 acts as the login click.
        if (kind == 0) {
            NativePopupGuideActivity2.handleCloseClick(activity, view);
        } else {
            NativePopupGuideActivity2.handleLoginClick(activity, view);
        }
    }
}

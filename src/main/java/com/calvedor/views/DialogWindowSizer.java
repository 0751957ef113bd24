/*
 * Sizes the CPI dialog's window when it is shown: the width is the screen width less a margin on
 * each side, capped at a maximum, and the height wraps content. It reaches the dialog through the
 * manager, so manager.dialog must be set before show() is called.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

public final class DialogWindowSizer implements DialogInterface.OnShowListener {
    public final CpiActiveManager manager;
    public final Window window;

    public DialogWindowSizer(CpiActiveManager manager, Window window) {
        this.manager = manager;
        this.window = window;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        WindowManager.LayoutParams params;
        params = new WindowManager.LayoutParams();
        Window thisWindow = this.window;
        // Copies the current attributes so that only width and height change.
        params.copyFrom(thisWindow.getAttributes());
        CpiActiveManager thisManager = this.manager;
        Context context = thisManager.dialog.getContext();
        // Screen width minus a 40dp margin on each side, capped at 320dp
        int dp = (int) com.applovin.impl.adview.ViewHelpers.Ϳ(context, 1, 40.0f);
        int sw = dp * 2;
        int width = thisManager.dialog.getContext().getResources().getDisplayMetrics().widthPixels - sw;

        float maxWidth = 320.0f;
        int maxWidthPx = (int) com.applovin.impl.adview.ViewHelpers.Ϳ(context, 1, maxWidth);
        // Example: on a 1080 px screen where the helper gives 120 px for 40 and 960 px for 320,
        // the width is 1080 − 240 = 840, below the 960 cap, so 840 is used.
        int size = Math.min(width, maxWidthPx);

        params.width = size;
        // -2 is WRAP_CONTENT, so the height follows the layout.
        params.height = -2;
        thisWindow.setAttributes(params);
    }
}

/*
 * Sizes a dialog's window when it appears: it copies the window's current attributes, sets the
 * width to the smaller of the screen's pixel width minus twice the value ViewHelpers.Ϳ yields for
 * 20 dip and the value it yields for 320 dip, keeps the height wrap-content, and writes the
 * attributes back.
 */
package com.xb.topnews.views.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * 用来适配diolog的宽度的监听器。
 */
public final class DialogSizeOnShowListener implements DialogInterface.OnShowListener {

    public final Window window;

    public final AlertDialog dialog;

    /**
     * Chooses the switch branch in onShow; the default branch applies the same sizing as case 0,
     * so every value gives the same layout.
     */
    public final int variant;

    /**
     * The window is expected to belong to the dialog, whose context supplies the display metrics
     * and size values.
     */
    public DialogSizeOnShowListener(Window window, AlertDialog dialog, int variant) {
        this.variant = variant;
        this.window = window;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (variant){
            case 0:
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Working on a copy keeps the window's other attributes, such as gravity and
                // flags, when setAttributes replaces them.
                layoutParams.copyFrom(window.getAttributes());
                int paddingH = (int) com.applovin.impl.adview.ViewHelpers.Ϳ(this.dialog.getContext(), TypedValue.COMPLEX_UNIT_DIP, 20.0F);
                // Math.min lets the margins decide on a narrow screen and the cap on a wide one;
                // e.g. with a 60 px margin and a 960 px cap, a 1080 px screen gives min(960, 960)
                // = 960.
                layoutParams.width = Math.min(this.dialog.getContext().getResources().getDisplayMetrics().widthPixels - paddingH * 2, (int) com.applovin.impl.adview.ViewHelpers.Ϳ(this.dialog.getContext(), TypedValue.COMPLEX_UNIT_DIP, 320.0F));
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                break;
            default:
                WindowManager.LayoutParams v = new WindowManager.LayoutParams();
                v.copyFrom(window.getAttributes());
                int paddH = (int) com.applovin.impl.adview.ViewHelpers.Ϳ(this.dialog.getContext(), TypedValue.COMPLEX_UNIT_DIP, 20.0F);
                v.width = Math.min(this.dialog.getContext().getResources().getDisplayMetrics().widthPixels - paddH * 2, (int) com.applovin.impl.adview.ViewHelpers.Ϳ(this.dialog.getContext(), TypedValue.COMPLEX_UNIT_DIP, 320.0F));
                v.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(v);
                break;
        }
    }
}

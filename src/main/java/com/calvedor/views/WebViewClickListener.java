/*
 * Dispatches a click on the web view screen by the mode fixed at construction: 0 tries to close
 * the activity, 1 reloads the page, and any other value opens the system settings screen.
 */
package com.calvedor.views;

import android.view.View;

import app.image.CommonUtils;
import network.NetworkUtil;

public final class WebViewClickListener implements View.OnClickListener
{
    public final int mode;

    public final WebViewActivity activity;

    public WebViewClickListener(final WebViewActivity activity, final int n) {
        this.mode = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                activity.tryCloseActivity();
                return;
            }
            case 1: {
                // The reload runs only when a network is available; otherwise the click has no
                // effect.
                if (NetworkUtil.isNetworkAvailable(this.activity.getApplicationContext())) {
                    this.activity.webView.reload();
                }
                return;
            }
            default: {
                CommonUtils.openSystemSettings(this.activity);
            }
        }
    }
}

package com.calvedor.views;

import android.view.View;

import network.NetworkUtil;
import app.image.CommonUtils;

public final class WebRetryClickListener implements View.OnClickListener {
    public final int type;
    public final TabWebFragment fragment;

    public WebRetryClickListener(TabWebFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Type 0 retries loading only when a page can be loaded; any other type opens system
        // settings.
        if (type == 0) {
            TabWebFragment fragment = this.fragment;
            if (NetworkUtil.canLoadPage(fragment.getContext())) {
                fragment.webView.reload();
            }
        } else {
            CommonUtils.openSystemSettings(fragment.getContext());
        }
    }
}

package com.calvedor.views;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Buttons of a feed's error view: kind 0 retries the load, kind 1 opens the network settings.
 */
public final class ErrorViewClickListener implements View.OnClickListener {
    public final BaseNewsFragment fragment;
    public final int kind;

    public ErrorViewClickListener(BaseNewsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.hideErrorView();
                fragment.tryRefresh();
                break;
            // Every kind except 0 opens the settings.
            default:
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                try {
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    v.getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
        }
    }
}

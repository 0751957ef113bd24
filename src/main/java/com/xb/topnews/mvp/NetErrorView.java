/*
 * Full-size error panel that MvpLceTabFragment shows when loading fails with no data. It inflates
 * its layout into itself and sends the retry and network-settings buttons to one click handler.
 * That handler forwards each press to the listener set later and ignores presses while none is
 * set. showErrorState makes the icon, message and both buttons visible and sets the error text.
 */
package com.xb.topnews.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.thtopnews.app.R;

public final class NetErrorView extends LinearLayout implements View.OnClickListener {
    public final View retryButton;
    public final View netSettingButton;
    public final ImageView iconView;
    public final TextView messageView;
    public NetErrorListener errorListener;

    public NetErrorView(FragmentActivity activity) {
        super(activity, null);
        // Inflating with this view as root adds the layout's views as its children, so the
        // findViewById calls below find them.
        inflate(activity, R.layout.layout_request_error, this);
        setOrientation(VERTICAL);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        messageView = (TextView) findViewById(R.id.tv_message);
        retryButton = findViewById(R.id.btn_retry);
        netSettingButton = findViewById(R.id.btn_net_setting);
        retryButton.setOnClickListener(this);
        netSettingButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_net_setting) {
            if (errorListener != null) {
                errorListener.onNetSettings();
            }
        } else if (id == R.id.btn_retry) {
            if (errorListener != null) {
                errorListener.onRetry();
            }
        }
    }

    public void setOnNetErrorListener(NetErrorListener listener) {
        this.errorListener = listener;
    }

    public final void showErrorState() {
        iconView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.str_news_error_text);
        retryButton.setVisibility(View.VISIBLE);
        netSettingButton.setVisibility(View.VISIBLE);
    }
}

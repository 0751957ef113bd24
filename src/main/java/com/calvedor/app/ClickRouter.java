/*
 * Routes one click listener type to three actions chosen by kind. Kind 0 forwards to
 * NewsApplication's feedback icon handler, 1 forwards to LoginButton, and any other value opens
 * FloatAdWebViewActivity from the item view of an ItemViewHolder.
 */
package com.calvedor.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.linecorp.linesdk.widget.LoginButton;
import com.calvedor.views.FloatAdWebViewActivity;

import com.xb.topnews.adapter.ItemViewHolder;

public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ClickRouter(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        // target and extra are cast according to kind, so a router built with the wrong types
        // throws ClassCastException on click.
        switch (kind) {
            case 0:
                NewsApplication.onFeedbackIconClick((Activity) target, (String) extra, v);
                break;
            case 1:
                LoginButton.Ԩ((LoginButton) target, (View.OnClickListener) extra, v);
                break;
            default:
                View itemView = ((ItemViewHolder) this.target).itemView;
                Intent intent = FloatAdWebViewActivity.createIntent(itemView.getContext(), (String) this.extra, "", false);
                itemView.getContext().startActivity(intent);
                break;
        }
    }
}

/*
 * Response callback for a request made from the news detail page. On error it either sends the
 * user to login or shows the server message as a toast. Both callbacks return early once the
 * activity is marked destroyed.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;

import app.image.ResponseCallback;
import ui.ToastUtils;

import com.calvedor.views.LoginActivity;

public final class ArticleRequestCallback implements ResponseCallback<Integer> {
    public final NewsDetailActivity activity;

    public ArticleRequestCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer result) {
        if (activity.mDestoryed) {
            return;
        }
    }

    @Override
    public void onError(int code, String e) {
        if (activity.mDestoryed) {
            return;
        }
        // Codes 1102 and 1035 open the login screen with the POSTLIKE source instead of a toast;
        // any other code with an empty message shows nothing.
        if (code == 1102
                || code == 1035) {
            activity.startActivity(LoginActivity.createIntent(activity, null, LoginActivity.LoginSource.POSTLIKE.paramValue));
        } else if (!TextUtils.isEmpty(e)) {
            ToastUtils.showToast(activity, e);
        }
    }
}

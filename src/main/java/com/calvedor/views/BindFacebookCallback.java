/*
 * Receives the Facebook login outcome, and the same instance also receives the server's reply to
 * the bind request. A login that yields a token is handed to the activity to fetch the profile. A
 * cancelled login, a login error, a missing token and a server failure each show a toast and call
 * onBindFailed. A server success dismisses the progress dialog, toasts success and calls
 * onBindSuccess. Each of these UI paths first checks the activity's destroyed flag, so nothing is
 * shown after teardown.
 */
package com.calvedor.views;

import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.thtopnews.app.R;
import com.xb.usermanager.bean.EmptyResult;

/**
 * Handles both the Facebook login result and the server's bind result for {@link BindFacebookActivity}.
 */
public final class BindFacebookCallback implements FacebookCallback, api.ApiCallback {

    public final BindFacebookActivity activity;

    public BindFacebookCallback(BindFacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The token read from the login result picks the branch: non-null continues to the profile
        // request, and null counts as a failed bind.
        AccessToken accessToken = ((LoginResult) result).Ϳ;
        if (accessToken != null) {
            activity.requestFacebookProfile(accessToken);
        } else if (!activity.mDestoryed) {
            Toast.makeText(activity.getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show();
            activity.onBindFailed();
        }
    }

    @Override
    public void onCancel() {
        if (!activity.mDestoryed) {
            Toast.makeText(activity.getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show();
            activity.onBindFailed();
        }
    }

    @Override
    public void onError(FacebookException error) {
        // The stack trace is printed even when the activity is gone; only the toast and the
        // failure callback are skipped.
        error.printStackTrace();
        if (!activity.mDestoryed) {
            Toast.makeText(activity.getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show();
            activity.onBindFailed();
        }
    }

    @Override
    public void onEmptyResult(Object result) {
        EmptyResult r = (EmptyResult) result;
        if (activity.mDestoryed) {
            return;
        }
        // Only the server-reply paths dismiss the progress dialog; the login-side paths above
        // leave it as it is.
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(), R.string.bind_success, Toast.LENGTH_SHORT).show();
        activity.onBindSuccess();
    }

    @Override
    public void onFailure(int code, String message) {
        if (activity.mDestoryed) {
            return;
        }
        activity.dismissProgressDialog();
        // A non-empty server message is shown as-is; a null or empty one falls back to the generic
        // bind-failed string.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show();
        }
        activity.onBindFailed();
    }
}

package app.account;

import com.xb.usermanager.bean.LoginBean;
import com.xb.usermanager.bean.LoginSecretBean;
import com.xb.usermanager.bean.UserBean;

import api.ApiCallback;
import app.image.ResponseCallback;
import app.media.Dispatcher;
import deeplink.UserSession;

/**
 * Callback of the login request: a successful login is stored first (access token, user id and
 * the account as the logged-in user), then the result goes to the caller's callback; a failure is
 * passed on unchanged.
 */
public final class SendCodeClickListener implements ResponseCallback<Object> {

    public final ApiCallback callback;

    public SendCodeClickListener(ApiCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        LoginBean bean = (LoginBean) result;
        // Stored before the caller's callback runs, so the callback already sees the new token and
        // user.
        storeLogin(bean);
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    /** Keeps a successful login: access token, user id and the account as the logged-in user. */
    static void storeLogin(LoginBean bean) {
        // A null login stores nothing; onSuccess still passes null on to the callback.
        if (bean == null) {
            return;
        }
        LoginSecretBean secret = bean.getSecret();
        // Without a secret the stored token and user id stay as they were.
        if (secret != null) {
            UserSession.setLoginToken(secret.getAccessToken());
            Dispatcher.putStringPreference("user_id", String.valueOf(secret.getUid()));
        }
        if (bean.getAccount() != null) {
            // The logged-in user becomes a new UserBean that holds only the account.
            UserBean user = new UserBean();
            user.setAccount(bean.getAccount());
            UserSession.setLoginUser(user);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }
}

package app.account;

import com.xb.usermanager.bean.LoginBean;

import app.image.ResponseCallback;

/**
 * Callback of the phone-number login: a successful login is stored like any other login, then
 * the login screen's handler gets the result (or the failure).
 */
public final class AccountRequestCallback implements ResponseCallback<Object> {

    public final Object handler;

    public AccountRequestCallback(Object handler) {
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        // Stored before the handler runs, so the handler already sees the new login; a result that
        // is no LoginBean throws here.
        SendCodeClickListener.storeLogin((LoginBean) result);
        // A handler that is no ResponseCallback (or null) hears nothing, though the login is still
        // stored.
        if (handler instanceof ResponseCallback) {
            ((ResponseCallback<Object>) handler).onSuccess(result);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(int code, String msg) {
        if (handler instanceof ResponseCallback) {
            ((ResponseCallback<Object>) handler).onFailure(code, msg);
        }
    }
}

package com.calvedor.views;

import account.AccountCallback;
import api.ApiCallback;

/**
 * Answer of the personal tab's user-info request (the account code stores the user): the header
 * and wallet are drawn again. The request's user-info handler answers it as an AccountCallback.
 */
public final class UserInfoCallback implements ApiCallback<Object>, AccountCallback {
    public final TabPersonalFragment fragment;

    public UserInfoCallback(TabPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The answer may come after the tab is detached, and then nothing is redrawn.
        if (fragment.isAdded()) {
            fragment.refreshUserUI();
        }
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure is handled like an error, which does nothing, so the header keeps its last
        // state.
        onError(code, msg);
    }
}

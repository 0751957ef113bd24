package com.calvedor.views;

import com.xb.usermanager.bean.UserBean;

import api.ApiCallback;

/**
 * Answer of the personal tab's user-info request (the account code stores the user): the header
 * and wallet are drawn again.
 */
public final class UserInfoCallback implements ApiCallback<UserBean> {
    public final TabPersonalFragment fragment;

    public UserInfoCallback(TabPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(UserBean result) {
        if (fragment.isAdded()) {
            fragment.refreshUserUI();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}

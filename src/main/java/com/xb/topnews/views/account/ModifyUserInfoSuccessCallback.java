/*
 * On a successful user info update, reaches ModifyUserInfoActivity through the owning
 * ModifyUserInfoCallback, closes its progress dialog and then shows the success toast.
 */
package com.xb.topnews.views.account;

import userinfo.UpdateCallback;

public final class ModifyUserInfoSuccessCallback implements UpdateCallback {
    public final ModifyUserInfoCallback owner;

    public ModifyUserInfoSuccessCallback(ModifyUserInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        ModifyUserInfoCallback callback = this.owner;
        callback.activity.dismissProgressDialog();
        callback.activity.showSuccessToast();
    }
}

/*
 * Carries a ModifyUserInfoActivity reference for the gender options callback.
 * ModifyUserInfoSuccessCallback reaches the activity through it.
 */
package com.xb.topnews.views.account;

import app.widget.GenderOptionsCallback;

public final class ModifyUserInfoCallback implements GenderOptionsCallback {
    public final ModifyUserInfoActivity activity;

    public ModifyUserInfoCallback(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }
}

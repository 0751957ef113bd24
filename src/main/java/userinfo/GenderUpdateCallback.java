/*
 * Handles the reply to a gender update. On success it writes the gender value into the cached
 * logged-in user and persists it, sets the view model's gender, then runs the optional
 * UpdateCallback. onFailure is empty, so failures change nothing and never reach the callback.
 */
package userinfo;

import com.xb.topnews.net.bean.User;
import com.xb.usermanager.bean.EmptyResult;
import com.xb.usermanager.bean.UserBean;

import app.account.UserApi;
import api.ApiCallback;
import login.LoginUserStore;

public final class GenderUpdateCallback implements ApiCallback {
    public final UserInfoHolder holder;
    public final User.Gender gender;
    public final UpdateCallback callback;

    public GenderUpdateCallback(UserInfoHolder holder, User.Gender gender, UpdateCallback callback) {
        this.holder = holder;
        this.gender = gender;
        this.callback = callback;
    }

    @Override
    public void onResult(Object res) {
        EmptyResult result = (EmptyResult) res;
        UserApi.getInstance();
        UserBean user = LoginUserStore.getLoginUser();
        // A null gender or a missing user skips the stored update.
        if (user != null && user.getAccount() != null && gender != null) {
            user.getAccount().setGender(gender.getGenderVal());
            UserApi.getInstance();
            LoginUserStore.updateLoginUser(user);
        }
        // This runs even if the store was skipped, so a null gender is still set.
        holder.viewModel.gender.setValue(gender);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(int i, String msg) {

    }
}

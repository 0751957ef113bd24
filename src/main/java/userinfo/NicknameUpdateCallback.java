/*
 * Handles the reply to a nickname update. On success it writes the nickname into the cached
 * logged-in user and persists it, sets the view model's nickName, then runs the optional
 * UpdateCallback. onFailure is empty, so a failed update is silent.
 */
package userinfo;

import com.xb.usermanager.bean.EmptyResult;
import com.xb.usermanager.bean.UserBean;

import app.account.UserApi;
import api.ApiCallback;
import login.LoginUserStore;

public final class NicknameUpdateCallback implements ApiCallback {
    public final UserInfoHolder holder;
    public final String nickname;
    public final UpdateCallback callback;

    public NicknameUpdateCallback(UserInfoHolder holder, String nickname, UpdateCallback callback) {
        this.holder = holder;
        this.nickname = nickname;
        this.callback = callback;
    }

    @Override
    public void onResult(Object res) {
        EmptyResult result = (EmptyResult) res;
        UserApi.getInstance();
        UserBean user = LoginUserStore.getLoginUser();
        // Unlike the gender handler, the nickname is stored without a null check.
        if (user != null && user.getAccount() != null) {
            user.getAccount().setNickname(nickname);
            UserApi.getInstance();
            LoginUserStore.updateLoginUser(user);
        }
        // Set even when no logged-in user was found to update.
        holder.viewModel.nickName.setValue(nickname);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(int i, String msg) {

    }
}

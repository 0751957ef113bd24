/*
 * Screen for editing the signed-in user's profile, whose fields are bound to a UserInfoViewModel
 * built over the content view in onCreate. refreshUserInfo copies the current user from
 * AppSettings into the view model's nickname, avatar, description, birthday and gender values,
 * both at creation and after an OK result for the nickname request code. Tapping name or gender
 * opens an editor dialog seeded from the view model, with its result sent to a callback holding
 * this activity. Cancelling a dialog stops the view model's task and disposes any pending
 * subscription.
 */
package com.xb.topnews.views.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.ui.GenderOptionsDialog;
import com.xb.topnews.ui.TextEditorDialog;
import com.calvedor.views.BaseSwipBackActivity;
import com.xb.topnews.views.account.mvvm.UserInfoViewModel;

import app.ads.MultiTypeCallback;
import app.config.AppSettings;
import io.reactivex.disposables.Disposable;
import ui.ToastUtils;
import userinfo.UserInfoHolder;

public class ModifyUserInfoActivity extends BaseSwipBackActivity{
    private static final String TAG = "ModifyUserInfoActivity";

    /**
     * Character limit handed to the nickname editor dialog.
     */
    private static final int MAX_NICKNAME_LENGTH = 50;
    private static final int MAX_DESC_LENGTH = 140;

    /**
     * Request code that onActivityResult checks before reloading the user.
     */
    private static final int RQ_SET_NICKNAME = 100;

    private Disposable mDisposable;
    public UserInfoViewModel mUserInfoViewModel;

    @Keep
    public void clickForAvatar(View view) {
    }



    @Keep
    public void clickForChangeName(View v) {
        // The editor opens pre-filled with the current nickname value, cast to String, and accepts
        // at most MAX_NICKNAME_LENGTH characters.
        TextEditorDialog dialog = TextEditorDialog.newInstance(
                getString(R.string.modify_info_nickname_hint), MAX_NICKNAME_LENGTH, (String) mUserInfoViewModel.nickName.value);
        dialog.setResultCallback(new MultiTypeCallback(this, 5));
        dialog.show(getSupportFragmentManager(), "GenderOptionsDialog");
    }



    @Keep
    public void clickForGender(View v) {
        GenderOptionsDialog dialog = GenderOptionsDialog.newInstance((User.Gender) mUserInfoViewModel.gender.value);
        // The gender dialog opens on the current gender value, and its choice goes to a
        // ModifyUserInfoCallback that holds this activity.
        dialog.setResultCallback(new ModifyUserInfoCallback(this));
        dialog.show(getSupportFragmentManager(), "GenderOptionsDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for RQ_SET_NICKNAME reloads the user; every other result is handled by
        // the superclass alone.
        if (requestCode == RQ_SET_NICKNAME && resultCode == RESULT_OK) {
            refreshUserInfo();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_SwipBack);
        setContentView(R.layout.activity_modify_user_info);

        // 数据绑定
        mUserInfoViewModel = new UserInfoViewModel(findViewById(R.id.content_view));
        UserInfoHolder mModel = new UserInfoHolder();
        mModel.viewModel = mUserInfoViewModel;
        mUserInfoViewModel.setModel(mModel);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        User user = AppSettings.getCurrentUser();
        // With no signed-in user the view model keeps whatever values it already holds.
        if (user != null){
            mUserInfoViewModel.nickName.setValue(user.getNickname());
            mUserInfoViewModel.avatar.setValue(user.getAvatar());
            mUserInfoViewModel.desc.setValue(user.getDescription());
            mUserInfoViewModel.birthday.setValue(user.getBirthday());
            mUserInfoViewModel.gender.setValue(user.getGender());
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Each cleanup step is skipped when its object is absent, and the subscription is disposed
        // only while it is still active.
        if (mUserInfoViewModel != null) {
            mUserInfoViewModel.cancelTask();
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public final void showSuccessToast() {
        // An OK result tells the launching screen that the profile changed; the toast follows.
        setResult(Activity.RESULT_OK);
        ToastUtils.showToast(this, R.string.modify_info_success, Toast.LENGTH_SHORT);
    }

    private void showErrorToast(String msg) {
        ToastUtils.showTextToast(this, msg, Toast.LENGTH_LONG);
    }

}

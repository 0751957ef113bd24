/*
 * Copies an observed avatar path into the view model's avatar view, skipping a missing view and a
 * null or empty path.
 */
package userinfo;

import android.text.TextUtils;

import com.xb.topnews.views.account.mvvm.UserInfoViewModel;

public final class AvatarObserver extends ValueObserver {
    public final UserInfoViewModel viewModel;

    public AvatarObserver(UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onValueChanged(Object value) {
        // A non-String value throws ClassCastException here, which ValueObserver.update catches
        // and ignores.
        String path = (String) value;
        if (viewModel.mTdvAvatar != null && !TextUtils.isEmpty(path)) {
            viewModel.mTdvAvatar.setImageURI(path);
        }
    }
}

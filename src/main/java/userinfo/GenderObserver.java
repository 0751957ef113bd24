/*
 * Shows an observed gender in the view model's gender text view, doing nothing when that view is
 * null.
 */
package userinfo;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.views.account.mvvm.UserInfoViewModel;

public final class GenderObserver extends ValueObserver {
    public final UserInfoViewModel viewModel;

    public GenderObserver(UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onValueChanged(Object value) {
        User.Gender gender = (User.Gender) value;
        if (viewModel.mTvGender != null) {
            // A null gender clears the text instead of picking a label.
            if (gender == null) {
                viewModel.mTvGender.setText("");
            } else {
                // Any non-FEMALE value, not just MALE, shows the male string.
                viewModel.mTvGender.setText(gender == User.Gender.FEMALE ? R.string.gender_female : R.string.gender_male);
            }
        }
    }
}

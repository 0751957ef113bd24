package com.calvedor.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;

import app.config.AppSettings;

/**
 * The home tab's new-user reward popup: the close button removes it; the picture asks a guest to
 * log in first (the home tab's login result then opens the reward page) and opens the reward
 * page for a logged-in user.
 */
public final class NewUserDialogListener implements NewUserDialogClickListener {
    /** Request code of the login started here; TabHomeFragment handles its result. */
    private static final int RQ_LOGIN = 101;

    public final TabHomeFragment fragment;
    public final Activity activity;

    public NewUserDialogListener(TabHomeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_icon_c) {
            removePopup();
            return;
        }
        // A guest gets the login screen and the popup stays. The login is started from the
        // fragment, so its result with RQ_LOGIN reaches the fragment.
        if (TextUtils.isEmpty(AppSettings.getLoginToken())) {
            fragment.startActivityForResult(LoginActivity.createIntent(activity, null,
                    LoginActivity.LoginSource.HOME_TIP.paramValue), RQ_LOGIN);
            return;
        }
        // The popup is removed before the reward page opens; without a URL it simply closes.
        removePopup();
        if (fragment.mFirstPopupItem != null && !TextUtils.isEmpty(fragment.mFirstPopupItem.getUrl())) {
            AdEventHelper.openUrl(activity, "", fragment.mFirstPopupItem.getUrl(), true);
        }
    }

    private void removePopup() {
        View popup = fragment.mNewUserDialogView;
        // Removed only from a FrameLayout parent; otherwise the popup stays.
        if (popup != null && popup.getParent() instanceof FrameLayout) {
            ((FrameLayout) popup.getParent()).removeView(popup);
        }
    }
}

/*
 * Dialog button handler that starts login from the reading-reward prompt. It acts only when the
 * button value is 1 and the presenter's activity is a ScreenResultHost. The presenter goes along
 * with request code 888, so the login result is sent back to it.
 */
package app.reward;


import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.calvedor.views.LoginActivity;
import com.calvedor.views.ScreenResultHost;

public final class LoginClickListener implements DialogInterface.OnClickListener{

    public final ReadRewardPresenter fragment;

    public LoginClickListener(ReadRewardPresenter fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            FragmentActivity activity = fragment.activity;
            if (activity instanceof ScreenResultHost) {
                Intent intent = LoginActivity.createIntent(activity, null, LoginActivity.LoginSource.READREWARD.paramValue);
                ((ScreenResultHost) fragment.activity).startActivityForResult(intent, 888, fragment);
            }
        }
    }
}

/*
 * Handles the claim button on the exit-reward screen. It first logs which flow led there, chosen
 * by the activity's mExitReward flag. A user without a login token is sent to the login screen
 * with request code 100; with a token, finishResult is called on the activity.
 */
package app.reward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.config.AppSettings;
import app.image.CommonUtils;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.reward.ExitRewardActivity;

/**
 * 领取激励逻辑
 */
public final class ExitRewardReceiveListener implements View.OnClickListener {

    public final ExitRewardActivity activity;

    public ExitRewardReceiveListener(ExitRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExitRewardActivity activity = this.activity;
        if (activity.mExitReward) {
            CommonUtils.logAnalyticsEvent("consolation_exit_reward_receive");
        } else {
            CommonUtils.logAnalyticsEvent("consolation_push_reward_receive");
        }

        if (TextUtils.isEmpty(AppSettings.getLoginToken())) {
            Intent intent = LoginActivity.createIntent(activity, null, LoginActivity.LoginSource.READREWARD.paramValue);
            // The login result for code 100 is delivered to the activity's own onActivityResult,
            // not to this listener.
            activity.startActivityForResult(intent, 100);
            return;
        }
        activity.finishResult();
    }
}

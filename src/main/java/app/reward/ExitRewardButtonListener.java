/*
 * Closes the exit-reward screen when one of its buttons is tapped, picking the result code from
 * the action the listener was built with. Action 0 logs an analytics event and finishes with
 * result 2. Any other value finishes with result 0, and both paths drop the closing animation.
 */
package app.reward;

import android.app.Activity;
import android.view.View;

import app.image.CommonUtils;
import com.xb.topnews.views.reward.ExitRewardActivity;

/**
 * 退出奖励弹窗的按钮点击
 */
public final class ExitRewardButtonListener implements View.OnClickListener {

    /**
     * 0 means keep exiting; every other value is treated as keep reading.
     */
    public final int action;
    public final ExitRewardActivity activity;

    public ExitRewardButtonListener(ExitRewardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                /** 继续退出 */
                CommonUtils.logAnalyticsEvent("consolation_exit_reward_exit");
                activity.setResult(2);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                break;
            default:
                /** 继续阅读 */
                activity.setResult(0);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}

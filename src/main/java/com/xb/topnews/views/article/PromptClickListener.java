/*
 * One click handler class serves several prompts, with the action fixed at construction. Action 0
 * retries the refresh only when a network is available, and 1 opens system settings. Any other
 * value turns auto-play off and dismisses the auto-play prompt.
 */
package com.xb.topnews.views.article;

import android.view.View;

import app.image.CommonUtils;
import network.NetworkUtil;

public final class PromptClickListener implements View.OnClickListener {
    public final int action;
    public final VideoFeedsActivity activity;

    public PromptClickListener(VideoFeedsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Without a connection the click is ignored and the prompt stays as it is.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    activity.tryRefresh();
                }
                break;
            case 1:
                CommonUtils.openSystemSettings(activity);
                break;
            default:
                activity.setAutoPlay(false);
                activity.dismissAutoplayPrompt();
                break;
        }
    }
}

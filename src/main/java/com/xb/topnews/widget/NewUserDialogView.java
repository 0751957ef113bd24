/*
 * Builds the new-user reward popup from a layout and fills its message and countdown from a
 * FirstPopupItem and the login state. The constructor stores the click listener first, so
 * initViews can attach it to the background icon, the close icon and the root view. initViews then
 * finds the child views and calls refreshContent. refreshContent can be called again, and it
 * updates the text and countdown without restarting a running timer.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.FirstPopupItem;

import app.config.AppSettings;

public class NewUserDialogView extends LinearLayout {

    public OnClickListener clickListener;
    public TextView messageView;
    public CountDownView countDownView;
    public FirstPopupItem item;//活动信息实体



    public NewUserDialogView(Context context, FirstPopupItem item, OnClickListener listener) {
        super(context);
        setMyOnClickListener(listener);
        initViews(context, item);
    }

    private void setMyOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }


    public final void initViews(Context context,FirstPopupItem item) {
        this.item = item;
        inflate(context, R.layout.first_dialog_new_user, this);

        if (clickListener != null) {
            findViewById(R.id.bg_icon).setOnClickListener(clickListener);
            findViewById(R.id.close_icon_c).setOnClickListener(clickListener);
        }
        setOnClickListener(clickListener);
        messageView = (TextView) findViewById(R.id.dec_first_dialog);
        countDownView = (CountDownView) findViewById(R.id.countdownview);

        refreshContent();
    }

    public void refreshContent() {
        // With no login token, the message shows the login tip with the bonus and the countdown is
        // hidden. Otherwise the tip names the bonus and a target, using an empty string when the
        // target is null.
        if (TextUtils.isEmpty(AppSettings.getLoginToken())) {
            if (item != null && !TextUtils.isEmpty(item.getRewardBonus())) {
                String showText = getResources().getString(R.string.for_new_user_login_tips, item.getRewardBonus());
                messageView.setText(showText);
            }
            countDownView.setVisibility(GONE);
        } else {
            if (item != null && !TextUtils.isEmpty(item.getRewardBonus())) {
                String showText = getResources().getString(R.string.for_new_user_tips, item.getRewardBonus(), item.getRewardTarget() == null ? "" : item.getRewardTarget());
                messageView.setText(showText);
            }
            if (item != null && item.getEndTime() > 0) {//设置活动时间
                // endTime is compared against seconds since the epoch: an endTime 600 seconds
                // ahead of now starts a 600-second countdown, and a past endTime hides it.
                long leftTime = item.getEndTime() - System.currentTimeMillis() / 1000;
                if (leftTime > 0) {
                    countDownView.setVisibility(VISIBLE);
                    // A running countdown is not started again, so repeated refreshes do not reset
                    // it.
                    if (!countDownView.isRunning()) {
                        countDownView.start(leftTime);
                    }
                } else {
                    countDownView.setVisibility(GONE);
                }
            } else {//不设置活动时间
                countDownView.setVisibility(GONE);
            }
        }
    }


}

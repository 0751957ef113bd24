/*
 * Shows a small dialog-styled screen offering a reward, with an exit button shown only for the
 * exit variant. onCreate reads the three extras that createIntent writes, sizes the window to its
 * content, wires the buttons and logs one of two show events. finishResult sets RESULT_RECEIVE,
 * closes the screen and then posts the claim to the stored reward URL. finishResult also runs when
 * the RQ_LOGIN request returns RESULT_OK.
 */
package com.xb.topnews.views.reward;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.internal.ApiCallbackBridge;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.views.BaseActivity;

import app.image.GsonHolder;

import app.image.CommonUtils;

import app.reward.ExitRewardButtonListener;

import app.image4.DispatchTask;

import app.reward.ExitRewardReceiveListener;

import http.HttpClient;

/**
 * 退屏弹窗安慰奖 与 推送消息
 */
public class ExitRewardActivity extends BaseActivity {
    private static final String EXTRA_REWARD_TEXT = "extra.reward_value";
    public static final String EXTRA_REEARD_URL = "extra.reward_url";
    public static final String EXTRA_EXTT_REWARD = "extra.exit_reward";//是否显示退屏按钮
    /**
     * Both codes are above RESULT_FIRST_USER (1), so callers can tell them apart from RESULT_OK
     * (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_EXIT = 2;
    public static final int RESULT_RECEIVE = 3;

    public static final String EVENT_CONSOLATION_EXIT_REWARD_SHOW = "consolation_exit_reward_show";     // 退屏弹窗安慰奖弹窗
    public static final String EVENT_CONSOLATION_EXIT_REWARD_EXIT = "consolation_exit_reward_exit";     // 点击退屏
    public static final String EVENT_CONSOLATION_EXIT_REWARD_RECEIVE = "consolation_exit_reward_receive"; // 点击领取
    public static final String EVENT_CONSOLATION_PUSH_REWARD_SHOW = "consolation_push_reward_show"; // 消息推送奖励弹窗
    public static final String EVENT_CONSOLATION_PUSH_REWARD_RECEIVE = "consolation_push_reward_receive"; // 点击领取

    private static final int RQ_LOGIN = 100;

    /**
     * The keys written here are the ones onCreate reads back. isExitReward decides both whether
     * the exit button is visible and which show event is logged.
     */
    public static Intent createIntent(Context context, String mRewardText, String rewardUrl, boolean isExitReward) {
        Intent intent = ViewHelpers.ԫ(context, ExitRewardActivity.class, ExitRewardActivity.EXTRA_REWARD_TEXT, mRewardText);
        intent.putExtra(ExitRewardActivity.EXTRA_REEARD_URL, rewardUrl);
        intent.putExtra(ExitRewardActivity.EXTRA_EXTT_REWARD, isExitReward);
        return intent;
    }

    private TextView tvRewardedValue;
    private Button btnExit;
    private Button btnReceive;

    private String mRewardText; // 奖励文案
    public boolean mExitReward; // 是否显示退屏按钮
    private String mRewardUrl;


    /**
     * Left empty so the back key does nothing; the screen closes only through finishResult or the
     * click listeners.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * The result is set before finish() so that it is delivered. The claim is posted afterwards,
     * because finish() only schedules the close and the rest of the method still runs.
     * overridePendingTransition(0, 0) removes the closing animation.
     */
    public final void finishResult(){
        setResult(RESULT_RECEIVE);
        finish();
        overridePendingTransition(0, 0);
        receiveReward(mRewardUrl);
    }
    /**
     * DispatchTask's first field is used as the post address and its JSON form as the body. The
     * reply is described to GsonHolder as a Float under the keys data and rewarded_xu, and
     * ApiCallbackBridge bound to this activity handles it.
     */
    private void receiveReward(String rewardUrl) {
        ApiCallbackBridge callback = new ApiCallbackBridge(this, 11);
        DispatchTask dispatchTask = new DispatchTask(rewardUrl);
        JsonObject dataJson = dispatchTask.toJsonObject();
        Object obj = GsonHolder.gson;
        GsonHolder holder = new GsonHolder(Float.class, new String[]{"data", "rewarded_xu"});
        HttpClient.post((String) dispatchTask.first, dataJson.toString(), holder, callback);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return of the RQ_LOGIN request claims the reward; any other result
        // leaves the dialog open.
        if (requestCode == RQ_LOGIN && resultCode == RESULT_OK) {
            finishResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRewardText = getIntent().getStringExtra(EXTRA_REWARD_TEXT);
        mRewardUrl = getIntent().getStringExtra(EXTRA_REEARD_URL);
        mExitReward = getIntent().getBooleanExtra(EXTRA_EXTT_REWARD, false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);

        int thuum_size = 320;
        int hasr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thuum_size, dm);
        int widthMax = dm.widthPixels - 2 * padding;
        int width = Math.min(widthMax, hasr);

        // A transparent background and WRAP_CONTENT size let the dialog_exit_reward layout alone
        // set the card's visible size.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(window.getAttributes());
        windowParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        windowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_exit_reward);
        tvRewardedValue = findViewById(R.id.tv_rewarded_value);
        btnExit = findViewById(R.id.btn_exit);
        btnReceive = findViewById(R.id.btn_receive);
        // 是否显示退屏按钮
        btnExit.setVisibility(mExitReward ? View.VISIBLE : View.GONE);
        // The exit button and the close icon share ExitRewardButtonListener and differ only by the
        // int passed in.
        btnExit.setOnClickListener(new ExitRewardButtonListener(this,0));
        btnReceive.setOnClickListener(new ExitRewardReceiveListener(this));
        findViewById(R.id.iv_close).setOnClickListener(new ExitRewardButtonListener(this,1));
        // A missing extra gives null, which string concatenation shows as "null ".
        tvRewardedValue.setText(mRewardText+" ");
        if (mExitReward) {
            CommonUtils.logAnalyticsEvent(EVENT_CONSOLATION_EXIT_REWARD_SHOW);
        } else {
            CommonUtils.logAnalyticsEvent(EVENT_CONSOLATION_PUSH_REWARD_SHOW);
        }
    }
}

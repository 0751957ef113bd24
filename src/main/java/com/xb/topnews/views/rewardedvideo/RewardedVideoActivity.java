/*
 * Forwards a rewarded-video request to an ad screen and, when the video completes, claims the
 * reward from a callback URL. onCreate reads the extras, falls back to source "mediation" and
 * placement "default", and starts either the mediation show intent or one from AdConfigManager
 * under RQ_REWARD_VIDEO. onActivityResult stores the returned intent and OK flag, logs load, close
 * or fail events, and then either posts the claim through requestReward or finishes. setResult is
 * called only in finish(), so every exit returns resultData, with RESULT_OK only when the ad
 * screen returned RESULT_OK.
 */
package com.xb.topnews.views.rewardedvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.impl.adview.ViewHelpers;
import com.google.gson.JsonParser;
import com.thtopnews.app.R;
import com.xb.topnews.ad.baseplugin.bean.ResultBean;
import com.calvedor.views.BaseActivity;

import java.util.HashMap;

import app.image.CommonUtils;

import ad.mediation.RewardedVideoManager;

import app.net.task.RequestCall;

import app.callback2.MultiCallback;

import app.image4.DispatchTask;

import parser.WrappedType;
import app.ads2.AdConfigManager;


import http.HttpClient;

/**
 * 激励视频广告转发到此Activity
 */
public class RewardedVideoActivity extends BaseActivity implements DialogInterface.OnCancelListener {
    /**
     * Same action string that RewardedVideoCacheActivity broadcasts when loading fails.
     */
    public static String ACTION_REWARDED_VIDEO_LOADED = "action.rewarded_video_loaded";
    private static final String TAG = "RewardedVideoActivity";
    private static final int RQ_REWARD_VIDEO = 100;
    public static final String EXTRA_FROM = "extra.from";
    public static final String EXTRA_SOURCES = "extra.sources";
    public static final String EXTRA_PLACEMENT_NAMES = "extra.placement_names";
    public static final String EXTRA_CALLBACK_URL = "extra.callback_url";
    public static final String EXTRA_CALLBACK_INFO = "extra.callback_info";
    public static final String EXTRA_REWARED_INFO = "extra.rewared_info";

    public static final String EXTRA_SOURCE = "extra.source";
    public static final String EXTRA_PLACEMENT_NAME = "extra.placement_name";

    public static final String EXTRA_DISABLE_REQUEST_REWARD = "extra.disable_request_reward";
    public static final String EXTRA_DISABLE_SHOW_REWARDED = "extra.disable_show_rewarded";//禁用奖励弹窗
    public static final String EXTRA_DISABLE_PROGRESS = "extra.disable_progress";//禁用进度条

    private String from;
    private String source;
    private String placement;
    private String callbackUrl;
    private String callbackInfo;
    private boolean requestReward;
    private boolean disableProgress;
    public boolean showRewarded;
    public Intent resultData;
    public boolean rewarded = false;

    /**
     * The disable flags read in onCreate are not written here, so they default to false.
     */
    public static Intent createIntent(Context context, String from, String source, String placementName,
                                      String[] sources, String[] placements, String callbackUrl, String callbackInfo) {
        Intent intent = ViewHelpers.ԫ(context, RewardedVideoActivity.class, EXTRA_FROM, from);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_PLACEMENT_NAME, placementName);
        intent.putExtra(EXTRA_SOURCES, sources);
        intent.putExtra(EXTRA_PLACEMENT_NAMES, placements);
        intent.putExtra(EXTRA_CALLBACK_URL, callbackUrl);
        intent.putExtra(EXTRA_CALLBACK_INFO, callbackInfo);
        return intent;
    }

    /**
     * Cancelling the progress dialog also cancels the reward post if one is running. mRequestCall
     * stays null until requestReward posts.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mRequestCall != null)
            mRequestCall.cancel();
    }

    private RequestCall mRequestCall;

    /**
     * Only an http or https callback URL is posted. Anything else, including null, dismisses the
     * progress dialog and finishes with the result already recorded.
     */
    private void requestReward() {
        if (!disableProgress) {
            showProgressDialog(null, true);
        }
        if (!URLUtil.isNetworkUrl(callbackUrl)) {
            dismissProgressDialog();
            finish();
            return;
        }
        String from = this.from;
        String source = this.source;
        String placement = this.placement;
        String callbackUrl = this.callbackUrl;
        String callbackInfo = this.callbackInfo;
        // from, source and placement_name go in as plain params and callback_info as parsed JSON.
        // The reply is read from the data key through WrappedType and handled by MultiCallback
        // bound to this activity.
        MultiCallback callback = new MultiCallback(this, 6);
        DispatchTask dispatchTask = new DispatchTask(callbackUrl);
        ((HashMap) dispatchTask.params).put("from", from);
        ((HashMap) dispatchTask.params).put("source", source);
        ((HashMap) dispatchTask.params).put("placement_name", placement);
        // If callback_info fails to parse, it is dropped and the post still goes out without it.
        try {
            dispatchTask.putParam(new JsonParser().parse(callbackInfo), "callback_info");
        } catch (Exception e) {

        }
        String dataJson = dispatchTask.toJsonObject().toString();
        WrappedType wrappedType = new WrappedType(24, false);
        wrappedType.keys = new String[]{"data"};
        // Kept so that onCancel can abort this call.
        mRequestCall = HttpClient.post((String) dispatchTask.first, dataJson, wrappedType, callback);

    }

    /**
     * Formats the amount with CommonUtils.formatCount into the receive_reward_vaule string and
     * shows it in a centered custom toast. Duration 0 is Toast.LENGTH_SHORT.
     */
    @SuppressLint("StringFormatMatches")
    public final void showRewardToast(Context context, float val) {
        String value = CommonUtils.formatCount(val);
        Toast toast = new Toast(getApplicationContext());
        View view = LayoutInflater.from(this).inflate(R.layout.receive_rewarded_toast, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        textView.setText(getResources().getString(R.string.receive_reward_vaule, value));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(0);
        toast.show();
    }

    /**
     * rewarded and resultData are filled in onActivityResult. Finishing before that returns
     * RESULT_CANCELED with no data.
     */
    public void finish() {
        setResult(rewarded ? RESULT_OK : RESULT_CANCELED, resultData);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_REWARD_VIDEO) {
            //界面关闭，标记
            resultData = data;
            rewarded = resultCode == RESULT_OK;
            // source is never null here, because onCreate replaces an empty one with "mediation".
            // Mediation results are read as plain boolean extras, and other sources through
            // AdConfigManager.readResultBean. Example: loaded=true and completed=false log
            // reward_video_loaded and reward_video_close, then finish without a claim.
            if (source.equals("mediation")) {
                if (resultData != null) {
                    boolean loaded = resultData.getBooleanExtra("extra.ad_loaded", false);
                    boolean completed = resultData.getBooleanExtra("extra.ad_completed", false);
                    if (loaded) {
                        CommonUtils.logAnalyticsEvent("reward_video_loaded");//有广告
                        if (!completed) {//未播放完
                            CommonUtils.logAnalyticsEvent("reward_video_close");
                        }
                    } else {//没广告
                        CommonUtils.logAnalyticsEvent("reward_video_fail");
                    }
                }
                // A claim needs all three: claims enabled, a returned intent and a completed ad.
                // Otherwise the activity finishes.
                if (requestReward && resultData != null &&
                        resultData.getBooleanExtra("extra.ad_completed", false))
                    requestReward();
                else finish();
                return;
            }
            if (resultData != null) {
                ResultBean resultBean = AdConfigManager.readResultBean(resultData);
                boolean loaded = resultBean.isAdLoaded();
                boolean completed = resultBean.isAdCompleted();
                if (loaded) {
                    CommonUtils.logAnalyticsEvent("reward_video_loaded");//有广告
                    if (!completed) {//未播放完
                        CommonUtils.logAnalyticsEvent("reward_video_close");
                    }
                } else {//没广告
                    CommonUtils.logAnalyticsEvent("reward_video_fail");
                }
            }
            // Same rule for non-mediation sources, with completion read from the ResultBean.
            if (requestReward && resultData != null &&
                    AdConfigManager.readResultBean(resultData).isAdCompleted()) {
                //播放完成，去领取奖励
                requestReward();
            } else {
                finish();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra(EXTRA_FROM);
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        placement = getIntent().getStringExtra(EXTRA_PLACEMENT_NAME);
        callbackUrl = getIntent().getStringExtra(EXTRA_CALLBACK_URL);
        callbackInfo = getIntent().getStringExtra(EXTRA_CALLBACK_INFO);
        boolean disableRequestReward = getIntent().getBooleanExtra(EXTRA_DISABLE_REQUEST_REWARD, false);
        boolean disableShowRewarded = getIntent().getBooleanExtra(EXTRA_DISABLE_SHOW_REWARDED, false);
        this.disableProgress = getIntent().getBooleanExtra(EXTRA_DISABLE_PROGRESS, false);//禁用进度条
        // The extras are negative switches, so an absent extra means the reward is claimed and the
        // rewarded popup is allowed.
        this.requestReward = !disableRequestReward;
        this.showRewarded = !disableShowRewarded;
        // If either value is missing, both are reset, so a placement is never used without its
        // source.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(placement)) {
            source = "mediation";
            placement = "default";
        }
        Intent startIntent = null;
        if (this.source.equals("mediation")) {
            startIntent = RewardedVideoManager.getInstance().createShowIntent(this, null, from);
        } else {
            startIntent = AdConfigManager.createRewardedVideoIntent(this, null,
                    from,
                    source,
                    placement,
                    disableProgress);
        }
        // A null show intent means nothing can be played; finishing at once returns
        // RESULT_CANCELED.
        if (startIntent != null) {
            startActivityForResult(startIntent, RQ_REWARD_VIDEO);
        } else {
            finish();
        }
    }

}

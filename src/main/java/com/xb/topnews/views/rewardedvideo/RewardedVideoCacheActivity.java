/*
 * Plays a cached rewarded video and reports the reward. For source "mediation" it fails if any
 * loader already holds an ad pending reload; otherwise it registers cacheListener and shows the
 * loaded ad of the loader matching the advert's SDK cache. For "sharp" it starts
 * SspVideoShowActivity under request 100. Completion leads to reportReward, and closing goes
 * through handleAdClosed, which either finishes at once or waits behind a blocking dialog while
 * the report is out. finish() always returns RESULT_CANCELED, with the load, show and completion
 * flags as extras.
 */
package com.xb.topnews.views.rewardedvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;
import com.xb.topnews.analytics.event.AnalyticsRewardedVideo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.mediation.RewardedVideoManager;

import ad.plugin.AdPlacementLoader;
import ad.plugin.AdPlacementManager;
import ad.plugin.MediationAd;

import app.image4.DispatchTask;

import app.config.AppSettings;


import app.listener.registry.ListenerHub;

import stats.StatsDispatcher;

import app.image.GsonHolder;

import rewardedvideo.RewardedVideoAdListener;
import rewardedvideo.RewardCallback;

import api.ApiClient;

import com.xb.topnews.net.bean.RewardedVideoResult;
import app.ads2.AdConfigManager;

public class RewardedVideoCacheActivity extends Activity implements DialogInterface.OnCancelListener {
    /**
     * The host is "rec" followed by the suffix from AppSettings.
     */
    public static final String REWARD_REPORT_URL = "https://rec" + AppSettings.getApiSuffix() + "/v1/advert/rewardedvideo/rd";
    public AllianceAdvert allianceAdvert;
    public String advertId;
    public String entryFrom;
    public String source;
    public String placementName;
    public long loadStartTime;
    public long showStartTime;

    /**
     * Starts true, so every result this activity returns claims the ad was loaded; the cache
     * listener sets it again on a load.
     */
    public boolean adLoaded =true;
    public boolean adShowed =false;
    public boolean adCompleted =false;

    /**
     * rewardRequested is set only when a report is posted. pendingClose marks that the ad was
     * closed while that report was still out.
     */
    public boolean rewardRequested = false;
    public boolean pendingClose =false;
    /**
     * Set first in onDestroy, so that dismissLoadingDialog, handleAdClosed, onLoadFailed and
     * reportReward return early afterwards.
     */
    public boolean destroyed=false;
    public final RewardedVideoAdListener cacheListener=new RewardedVideoAdListener(this);
    public Dialog loadingDialog;
    /**
     * True between onSaveInstanceState and the next onResume; back presses are ignored during that
     * span.
     */
    public boolean stateSaved=false;

    static {
        AppSettings.getApiSuffix();
    }

    /**
     * Callers read extra.ad_loaded, extra.ad_showed and extra.ad_completed, the same keys
     * RewardedVideoActivity checks for mediation results.
     */
    public final void finish() {
        Intent intent = new Intent();
        intent.putExtra("extra.id", advertId);
        intent.putExtra("extra.ad_loaded", adLoaded);
        intent.putExtra("extra.ad_showed", adShowed);
        intent.putExtra("extra.ad_completed", adCompleted);
        setResult(RESULT_CANCELED, intent);
        super.finish();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                dismissLoadingDialog();
                // Only an OK return updates the flags; any other result code changes nothing
                // except dismissing the dialog.
                if (resultCode == RESULT_OK) {
                    boolean completed = data.getBooleanExtra("extra.iscompleted", false);
                    boolean adShowed = data.getBooleanExtra("extra.isshow", false);
                    this.adCompleted = completed;
                    this.adShowed = adShowed;
                    // source is switched to "sharp" before the report, so the report goes out
                    // under that value. reportReward runs before handleAdClosed, so
                    // rewardRequested is already true and the close waits for the report.
                    if (completed) {//播放完成，去领取奖励
                        source = "sharp";
                        reportReward();
                    }
                    handleAdClosed();
                }
                break;
        }
    }

    public final void onBackPressed() {
        if (stateSaved) return;
        super.onBackPressed();
    }


    /**
     * Reached when the loading dialog is cancelled. It finishes with the current flags and no
     * closing animation.
     */
    public final void onCancel(DialogInterface dialog) {
        finish();
        overridePendingTransition(0, 0);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("extra.source");
        advertId = getIntent().getStringExtra("extra.id");
        entryFrom = getIntent().getStringExtra("extra.from");
        // The dialog is cancelable while loading, so the user can back out of a slow load through
        // onCancel.
        showLoadingDialog("", true);
        loadStartTime = System.currentTimeMillis();
        if ("mediation".equals(source)) {
            placementName = getIntent().getStringExtra("extra.placement_name");
            allianceAdvert = getIntent().getParcelableExtra("extra.rewardedvideo.sdk");
            // 已有激活中的广告时直接失败
            Iterator iterator = ((HashMap) AdConfigManager.getRewardedVideoManager().placements).values().iterator();
            while (iterator.hasNext()) {
                for (AdPlacementLoader loader : (Collection<AdPlacementLoader>) ((AdPlacementManager) iterator.next()).loaders.values()) {
                    if (loader.currentAd != null && loader.pendingReload) {
                        onLoadFailed(-2);
                        return;
                    }
                }
            }
            // onDestroy removes this listener using the same source and placement.
            AdConfigManager.getRewardedVideoManager().addCallback(source, placementName, cacheListener);
            // Only a matching loader whose current ad reports isAdLoaded is shown; every other
            // case fails with reason -1.
            AdPlacementLoader loader = AdConfigManager.getRewardedVideoManager().findMatchingAdapter(allianceAdvert.getAlliance().getSdkCache());
            if (loader != null) {
                MediationAd mediationAd = loader.currentAd;
                if (mediationAd != null && mediationAd.isAdLoaded()) {
                    loader.currentAd.show();
                    return;
                }
            }
            onLoadFailed(-1);
            return;
        } else if ("sharp".equals(source)) {
            String videoUrl = getIntent().getStringExtra("extra.video.url");
            String coverUrl = getIntent().getStringExtra("extra.coverimg.url");
            int timeCount = getIntent().getIntExtra("extra.timecount", 0);
            SspAdvert ad = getIntent().getParcelableExtra("extra.ad.data");
            startActivityForResult(SspVideoShowActivity.createIntent(this, videoUrl, coverUrl, timeCount, ad, entryFrom, "rewardedvideo"), 100);
            return;
        }
    }

    /**
     * A loading dialog that is still visible is dismissed directly here, because
     * dismissLoadingDialog would return early once destroyed is set.
     */
    public final void onDestroy() {
        destroyed=true;
        super.onDestroy();
        AdConfigManager.getRewardedVideoManager().removeCallback(source, placementName, cacheListener);
        RewardedVideoManager.getInstance().reload();
        RewardedVideoManager.getInstance().loadAdvert(false);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    public final void onResume() {
        super.onResume();
        stateSaved = false;
    }

    public final void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    public final void dismissLoadingDialog() {
        if (destroyed) return;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * A "closed" toast appears when the ad did not complete. If no report was posted, a BROWSE
     * event is recorded with the time since showStartTime and the activity finishes. Example:
     * shown at 10,000 ms and closed at 40,000 ms records 30,000. Otherwise a non-cancelable dialog
     * covers the screen while the report is out.
     */
    public final void handleAdClosed() {
        if (destroyed) return;
        if(!adCompleted){
            Toast.makeText(this, R.string.rewarded_video_closed,Toast.LENGTH_SHORT).show();
        }
        if (!rewardRequested) {//奖励没有上报
            pendingClose = false;
            long showDuration = System.currentTimeMillis() - showStartTime;
            StatsDispatcher.dispatch(new AnalyticsRewardedVideo(advertId, entryFrom, source, placementName,
                    AnalyticsRewardedVideo.Action.BROWSE, showDuration, true, 0));
            finish();
        } else {
            pendingClose = true;
            if (loadingDialog == null || !loadingDialog.isShowing())
                showLoadingDialog(null, false);
        }
    }

    /**
     * The elapsed time since loadStartTime is recorded as a LOADING event; for example, a failure
     * 1,500 ms after onCreate records 1500. Then come the toast, the broadcast and a finish with
     * no animation.
     */
    public final void onLoadFailed(int reason) {
        if (destroyed) return;
        long tl = System.currentTimeMillis()- loadStartTime;
        StatsDispatcher.dispatch(new AnalyticsRewardedVideo(advertId, entryFrom, source, placementName,
                AnalyticsRewardedVideo.Action.LOADING,tl, false, reason));
        Toast.makeText(this, R.string.rewarded_video_no_content,Toast.LENGTH_SHORT).show();
        sendBroadcast(new Intent("action.rewarded_video_loaded"));
        dismissLoadingDialog();
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Marks the ad completed even when nothing is posted. With an advert id, the body {"data":
     * {id, from, source, placement_name}} is posted to REWARD_REPORT_URL, leaving source out when
     * it is null. The reply is mapped to RewardedVideoResult under data and handled by
     * RewardCallback. Without an id, a close that is already waiting drops the dialog and is
     * handled again.
     */
    public final void reportReward() {
        if(destroyed) return;
        adCompleted= true;
        if (!TextUtils.isEmpty(advertId)) {//有奖励
            rewardRequested = true;
            RewardCallback callback = new RewardCallback(this);
            Map<String, JsonObject> map = new HashMap<>();
            JsonObject json = new JsonObject();
            json.addProperty("id", advertId);
            json.addProperty("from", entryFrom);
            if (source != null) {
                json.addProperty("source", source);
            }
            json.addProperty("placement_name", placementName);
            map.put("data", json);
            ListenerHub.INSTANCE.getCallback();
            String[] keys = {"data"};
            DispatchTask dispatchTask = new DispatchTask(REWARD_REPORT_URL);
            for (Map.Entry<String, JsonObject> entry : map.entrySet()) {
                String key = entry.getKey();
                dispatchTask.putParam(entry.getValue(), key);
            }
            ApiClient.postJson((String) dispatchTask.first, dispatchTask.toJsonObject().toString(),
                    new GsonHolder(RewardedVideoResult.class, keys), callback);
        } else if (pendingClose) {//还在等待用户关闭广告
            dismissLoadingDialog();
            handleAdClosed();
        }
    }

    /**
     * The dialog is built once and reused; one that is showing is dismissed before the new
     * settings apply. Cancelling it finishes the activity through onCancel. Empty or null tips
     * hide the text line.
     */
    public final void showLoadingDialog(String tips, boolean cancleable) {
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
       if(loadingDialog==null){
           loadingDialog = new Dialog(this, R.style.CheckVersionDialog);
           View view = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
           loadingDialog.setContentView(view);
           loadingDialog.setCanceledOnTouchOutside(false);
           loadingDialog.setOnCancelListener(this);
       }
        loadingDialog.setCancelable(cancleable);
        TextView textView = (TextView) loadingDialog.findViewById(R.id.tv_check_version);
        if (!TextUtils.isEmpty(tips)) {
            textView.setText(tips);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        loadingDialog.show();

    }

}

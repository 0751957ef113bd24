package com.xb.topnews.rewardedvideo.activity;

import android.os.Bundle;

import ad.plugin.BaseAd;
import rewardedvideo2.RewardedVideoActivity2;

/**
 * Shows a rewarded video of an ad network (the "extra.source" alliance and its placement); the ad
 * is made and loaded by RewardedVideoActivity2, and its events arrive through CallbackDispatcher
 * kind 11, which sets the state below. The result extras tell the caller whether the video was
 * completed.
 */
public class RewardedVideoAllianceActivity extends RewardedVideoActivity2 {
    public BaseAd rewardedAd;
    /** Id the reward is requested under (the "extra.id" of the request). */
    public String rewardId;
    public long loadStartTime;
    public long showTime;
    public boolean adShown;
    public boolean adClosed;
    public boolean rewarded;
    /** A reward request to the backend is on its way (see CallbackDispatcher.onRewarded). */
    public boolean rewardRequesting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        rewardId = getIntent().getStringExtra("extra.id");
        // Both are set before super.onCreate, so they are ready before the parent starts its own
        // work.
        loadStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    /** The video was closed: the reward state goes back to the caller, unless a reward request is still pending. */
    public void finishRewarded() {
        adClosed = true;
        // Copied into the parent's fields, which make up the result extras the caller reads.
        adShowed = adShown;
        adCompleted = rewarded;
        // While a reward is still awaited or being requested, the finish is deferred through
        // finishPending. This keeps the caller from getting a result before the reward is settled.
        if (waitingForReward || rewardRequesting) {
            finishPending = true;
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when the ad was never made; otherwise released whether or not it was shown.
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        super.onDestroy();
    }
}

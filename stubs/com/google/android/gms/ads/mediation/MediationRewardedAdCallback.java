// Stand-in for Google Mobile Ads mediation: MediationRewardedAdCallback.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onAdOpened();
    void onAdClosed();
    void onVideoStart();
    void onVideoComplete();
    void onUserEarnedReward(RewardItem reward);
    void reportAdClicked();
    void reportAdImpression();
}

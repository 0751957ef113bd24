// Stand-in for Facebook Audience Network (com.facebook.ads): RewardedVideoAdExtendedListener.
package com.facebook.ads;

public interface RewardedVideoAdExtendedListener extends RewardedVideoAdListener {
    void onRewardedVideoActivityDestroyed();
}

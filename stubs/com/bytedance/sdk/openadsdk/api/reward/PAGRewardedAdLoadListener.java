// Stand-in for the Pangle SDK: PAGRewardedAdLoadListener (onAdLoaded gets the PAGRewardedAd).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

@SuppressWarnings("rawtypes")
public interface PAGRewardedAdLoadListener extends PAGLoadListener {
}

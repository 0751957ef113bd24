// Stand-in for the Pangle SDK: PAGInterstitialAdLoadListener (onAdLoaded gets the PAGInterstitialAd).
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

@SuppressWarnings("rawtypes")
public interface PAGInterstitialAdLoadListener extends PAGLoadListener {
}

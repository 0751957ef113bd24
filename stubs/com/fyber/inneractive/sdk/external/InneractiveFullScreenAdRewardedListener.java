// Stand-in for Fyber Marketplace (Inneractive): InneractiveFullScreenAdRewardedListener.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}

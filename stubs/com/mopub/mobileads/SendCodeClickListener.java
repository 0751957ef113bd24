// Stand-in for the MoPub SDK internals the decompiled code names com.mopub.mobileads.SendCodeClickListener:
// a granted reward is logged for the ad unit; an expired ad is dropped from its view.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;
import com.mopub.common.logging.MoPubLog;

public final class SendCodeClickListener {
    private SendCodeClickListener() {}

    public static void reward(MoPubAd ad, MoPubReward reward) {
        AdViewController controller = ad.getAdViewController();
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Reward " + reward + " for "
                + (controller != null ? controller.getAdUnitId() : null));
    }

    public static void expire(MoPubAd ad) {
        ActivityRouter.invalidate(ad);
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Ad expired");
    }
}

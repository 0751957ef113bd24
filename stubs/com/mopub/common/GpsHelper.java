// Stand-in for the MoPub SDK: GpsHelper, reading the advertising id through the Play services stand-in.
package com.mopub.common;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class GpsHelper {
    public static final class AdvertisingInfo {
        public final String advertisingId;
        public final boolean limitAdTracking;
        public AdvertisingInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }
    }

    private GpsHelper() {}

    public static AdvertisingInfo fetchAdvertisingInfoSync(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return new AdvertisingInfo(info.getId(), info.isLimitAdTrackingEnabled());
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for the MoPub SDK: ExternalViewabilitySessionManager. No viewability vendor is present:
// it keeps the video events recorded, with their playback positions, in order.
package com.mopub.mobileads;

import com.mopub.common.VideoEvent;
import com.mopub.common.logging.MoPubLog;

import java.util.ArrayList;
import java.util.List;

public class ExternalViewabilitySessionManager {
    private final List<Object[]> events = new ArrayList<>();

    public void recordVideoEvent(VideoEvent event, int playheadMillis) {
        events.add(new Object[]{event, playheadMillis});
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "recordVideoEvent " + event + " at " + playheadMillis);
    }
}

// Stand-in for the MoPub SDK: TrackingRequest. Fires each VAST tracker URL (GET, off the main thread),
// with the [CONTENTPLAYHEAD] and [ASSETURI] macros filled in.
package com.mopub.network;

import android.content.Context;
import android.net.Uri;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.VastTracker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class TrackingRequest {
    private TrackingRequest() {}

    public static void makeVastTrackingHttpRequest(List<? extends VastTracker> trackers, Object errorCode,
                                                   Integer contentPlayHead, String assetUri, Context context) {
        if (trackers == null || trackers.isEmpty()) return;
        final List<String> urls = new ArrayList<>();
        for (VastTracker tracker : trackers) {
            if (tracker == null || tracker.getContent() == null) continue;
            String url = tracker.getContent();
            // This stub ignores errorCode; the SDK also fills an [ERRORCODE] macro from it.
            if (contentPlayHead != null) url = url.replace("[CONTENTPLAYHEAD]", formatPlayHead(contentPlayHead));
            if (assetUri != null) url = url.replace("[ASSETURI]", Uri.encode(assetUri));
            urls.add(url);
        }
        new Thread(() -> {
            for (String url : urls) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Tracking request failed: " + url, e);
                }
            }
        }, "mopub-tracking").start();
    }

    private static String formatPlayHead(int ms) {
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, ms % 1000);
    }
}

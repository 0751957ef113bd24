// Stand-in for the MoPub SDK: VideoEvent, the video events a viewability session records.
package com.mopub.common;

public enum VideoEvent {
    AD_CLICK_THRU
}

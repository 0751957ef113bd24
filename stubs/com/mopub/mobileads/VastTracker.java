// Stand-in for the MoPub SDK: VastTracker, one tracking URL of a VAST ad.
package com.mopub.mobileads;

public class VastTracker {
    private final String content;

    public VastTracker(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

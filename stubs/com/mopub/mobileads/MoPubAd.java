// Stand-in for the MoPub SDK: MoPubAd, an ad that a controller loads (here: the banner MoPubView).
package com.mopub.mobileads;

public interface MoPubAd {
    AdViewController getAdViewController();

    /** The size to request, read right before each load. */
    MoPubView.MoPubAdSize resolveAdSize();
}

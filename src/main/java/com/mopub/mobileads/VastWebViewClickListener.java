/*
 * One-method listener, implemented in this code by VastIconClickListener.
 */
package com.mopub.mobileads;

/** Told when a VAST web view (the icon) is clicked. */
public interface VastWebViewClickListener {
    void onVastWebViewClick();
}

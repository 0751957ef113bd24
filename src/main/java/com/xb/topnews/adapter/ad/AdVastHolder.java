package com.xb.topnews.adapter.ad;

/**
 * Listener held by an AdVideoView for its playback events.
 */
public interface AdVastHolder {
}

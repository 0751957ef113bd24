package com.xb.topnews.adapter.ad;

/** Display modes for the internal video/VAST ad views. */
public enum AdViewType {
    /**
     * SPLASH suppresses the progress bar and the buffering spinner in AdVideoView.
     */
    VASTVIEWHOLDER,
    SPLASH
}

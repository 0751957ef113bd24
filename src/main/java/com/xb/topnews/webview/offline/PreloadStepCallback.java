package com.xb.topnews.webview.offline;

import java.util.Iterator;

import network.NetCallback;

/**
 * The outcome of one page of a preload batch: loaded or not, the preloader goes on with the next
 * config of the batch.
 */
public final class PreloadStepCallback implements NetCallback {
    public final OfflinePreloader preloader;
    public final OfflineConfig config;
    public final long startTime;
    /**
     * Shared by every step of one batch. Each step hands it back, so the preloader takes the next
     * config from where the last one stopped.
     */
    public final Iterator iterator;

    public PreloadStepCallback(OfflinePreloader preloader, OfflineConfig config, long startTime, Iterator iterator) {
        this.preloader = preloader;
        this.config = config;
        this.startTime = startTime;
        this.iterator = iterator;
    }

    @Override
    public void onSuccess(String url) {
        // Success and failure both move on, so one failed page never stops the rest of the batch.
        preloader.preloadNext(iterator);
    }

    @Override
    public void onFailed(String url) {
        preloader.preloadNext(iterator);
    }
}

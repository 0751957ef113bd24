/*
 * Preloads pages one at a time from an iterator of configs. Each step passes the next config's
 * HTML URL to the loader, with a PreloadStepCallback holding this preloader, the item, its start
 * time and the iterator. running is cleared only when the iterator is exhausted.
 */
package com.xb.topnews.webview.offline;

import android.content.Context;

import java.util.Iterator;

import ads.loader.ActivityLifecycleHandler;

public final class OfflinePreloader {

	public static final int          DEFAULT_STATE = 0;
	public Context                   context;
	public OfflineStore              cacheManager;
	public OfflineManager            loader;
	public boolean                   running;
	public ActivityLifecycleHandler  scheduler;
	public long                      startTime;

	public final void preloadNext(Iterator iterator) {
		if (iterator.hasNext()) {
			OfflineConfig item = (OfflineConfig) iterator.next();
			long startTimeMs = System.currentTimeMillis();
			String htmlUrl = item.getHtmlUrl();
			PreloadStepCallback callback = new PreloadStepCallback(this, item, startTimeMs, iterator);
			loader.preload(htmlUrl, null, callback);
		} else {
			System.currentTimeMillis();
			running = false;
		}
	}

}

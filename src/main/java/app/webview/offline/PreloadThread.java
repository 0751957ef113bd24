/*
 * Runs one resource load on its own thread. It stores the opened stream on the shared
 * PendingResource, then marks it loaded and wakes any waiters.
 */
package app.webview.offline;

import com.xb.topnews.webview.offline.OfflineManager;

public final class PreloadThread extends Thread {

	public final PendingResource resource;
	public final boolean forceRefresh;

	public PreloadThread(PendingResource resource, boolean forceRefresh, long timeStampAddedToQueue) {
		this.resource = resource;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final void run() {
		resource.stream = OfflineManager.getInstance(resource.context).openStream(resource.url, null, forceRefresh);
		System.currentTimeMillis();
		// The stream is assigned before this block, so a thread that waits on the same lock and
		// sees loaded true also sees the stream.
		synchronized (resource.lock) {
			resource.loaded = true;
			resource.lock.notifyAll();
		}
	}
}

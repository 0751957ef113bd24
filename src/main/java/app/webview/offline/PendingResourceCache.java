package app.webview.offline;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import app.common.UrlUtils;

public final class PendingResourceCache {

	public static PendingResourceCache instance;
	public static final Object instanceLock = new Object();

	public HashMap<String, PendingResource> resources;

	public static PendingResourceCache getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				PendingResourceCache temp = new PendingResourceCache();
				temp.resources = new HashMap<String, PendingResource>();
				instance = temp;
			}
		}
		return instance;
	}

	/**
	 * Keyed by URL without its query, so URLs differing only in query share one load, while the
	 * full URL is fetched. Null or empty URLs are ignored.
	 */
	public final void preload(Context context, String url, boolean forceRefresh) {
		if (url == null || url.length() == 0) return;

		String strippedUrl = UrlUtils.stripQuery(url);
		if (!resources.containsKey(strippedUrl)) {
			PendingResource resource = new PendingResource(context, url);
			resources.put(strippedUrl, resource);

			long timeAddedToQueue = System.currentTimeMillis();
			// The entry is in the map before the thread starts.
			new PreloadThread(resource, forceRefresh, timeAddedToQueue).start();

			resources.size();
		}
	}

	/**
	 * Closes any loaded stream, ignoring close failures, then drops the entry so a later preload
	 * starts a fresh load.
	 */
	public final void release(String url) {
		if (url == null || url.length() == 0) return;

		String strippedUrl = UrlUtils.stripQuery(url);

		PendingResource resource = this.resources.get(strippedUrl);
		if (resource != null) {
			if (resource.stream != null) {
				try {
					resource.stream.close();
				} catch (IOException e) {}
			}
		}
		resources.remove(strippedUrl);

		resources.size();
	}

	/** The same as preload: starts loading the page in the background once per url. */
	public final void prefetch(Context context, String url, boolean forceRefresh) {
		preload(context, url, forceRefresh);
	}

	/** The same as release: closes the loaded stream and drops the entry. */
	public final void remove(String url) {
		release(url);
	}

	private PendingResource find(String url) {
		if (url == null || url.length() == 0) return null;
		return resources.get(UrlUtils.stripQuery(url));
	}

	/** Whether the page's load has finished; null when the page is not being preloaded. */
	public final Boolean getWaitStatus(String url) {
		PendingResource resource = find(url);
		return resource == null ? null : resource.loaded;
	}

	/** The monitor the preload thread notifies when the load finishes; null when not preloaded. */
	public final Object getLockObject(String url) {
		PendingResource resource = find(url);
		return resource == null ? null : resource.lock;
	}

	/** The loaded page stream (null until loaded, or when the load failed or was never started). */
	public final InputStream getContentStream(String url) {
		PendingResource resource = find(url);
		return resource == null ? null : resource.stream;
	}
}

/*
 * Fetches one resource of a page for the reactive pipeline and emits a url and path pair. On
 * subscribe it adds a resource entry to the parser's config. With caching enabled, a resolvable
 * cache path is recorded and emitted without any request. Otherwise a GET with Cache-Control
 * max-age=0 and timeouts of 8000 is sent. A 304 keeps the cache file and refreshes its headers; a
 * 2xx body is saved with its headers; a failed request records the resolved cache path.
 */
package com.xb.topnews.webview.offline;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.callback.MultiCallback;
import app.common.UrlUtils;
import app.net.task.GetRequest;
import app.net.task.RequestCall;
import offlinekit.NetworkUtil;
import reactive.Emitter;
import reactive.OnSubscribe;

public final class OfflineResourceLoader implements OnSubscribe {

	public final MultiCallback   parent;
	public final String          url;

	public OfflineResourceLoader(MultiCallback parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	/**
	 * parent.target must be the OfflineHtmlParser whose config and fileStore are updated; any
	 * other type fails the casts.
	 */
	@Override public final void subscribe(Emitter callback) {

		Thread.currentThread().getName();

		final OfflineConfig.AssetConfig resCfg = new OfflineConfig.AssetConfig();
		resCfg.setUrl(url);
		((OfflineHtmlParser) parent.target).config.addResourceConfig(resCfg);
		OfflineHtmlParser target = (OfflineHtmlParser) parent.target;
		OfflineFileStore2 fileStore = target.fileStore;

		String cacheFilePath = null;
		String resultPath = null;
		boolean cached = false;
		// Here "cached" means only that the URL resolves to a path; the file is not checked for
		// existence.
		if (target.cacheEnabled) {
			File cacheFile = fileStore.getCacheFile(url);
			String path = cacheFile != null ? cacheFile.getAbsolutePath() : null;
			if (path != null) {
				target.config.updateResource(url, path, System.currentTimeMillis());
				resultPath = path;
				cached = true;
			}
		}

		if (!cached) {
			NetworkUtil.resolveFilePath(NetworkUtil.getCacheDir(target.context), url, false);

			// revalidate with the server instead of using intermediate caches
			LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
			headers.put("Cache-Control", "max-age=0");
			System.currentTimeMillis();
			Response response;
			try {
				GetRequest request = new GetRequest(url, null, headers, 0);
				RequestCall call = request.build();
				call.connectTimeout = 8000L;
				call.readTimeout = 8000L;
				call.writeTimeout = 8000L;
				call.buildCall();
				response = call.okCall.execute();
				UrlUtils.stripQuery(url);
				System.currentTimeMillis();
			} catch (IOException e) {
				UrlUtils.stripQuery(url);
				System.currentTimeMillis();
				e.getLocalizedMessage();
				response = null;
			}

			// An IOException leaves response null, so the resolved cache path, or null, is
			// recorded.
			if (response == null) {
				File cacheFile = fileStore.getCacheFile(url);
				if (cacheFile != null) {
					cacheFilePath = cacheFile.getAbsolutePath();
				}
				target.config.updateResource(url, cacheFilePath, System.currentTimeMillis());
			} else {
				ResponseBody body = response.body();
				try {
					Headers headers1 = response.headers();
					int code = response.code();
					if (code == 304) {
						// cached copy is still valid, only the stored headers are refreshed
						File cacheFile = fileStore.getCacheFile(url);
						if (cacheFile != null) {
							cacheFilePath = cacheFile.getAbsolutePath();
						}
						// Headers are saved only when a cache path resolved.
						if (cacheFilePath != null) {
							fileStore.saveHeaders(url, headers1);
						}
						target.config.updateResource(url, cacheFilePath, System.currentTimeMillis());
					} else if (code >= 200 && code < 300 && body != null) {
						byte[] bytes;
						try {
							bytes = body.bytes();
						} catch (IOException e1) {
							bytes = null;
						}

						// Headers are written before the body; if saveBytes returns null, the
						// config is not updated and the emitted path is null.
						if (bytes != null) {
							fileStore.saveHeaders(url, headers1);
							cacheFilePath = fileStore.saveBytes(url, bytes);
							if (cacheFilePath != null) {
								target.config.updateResource(url, cacheFilePath, System.currentTimeMillis());
							}
						}
					}
				} finally {
					// The body is closed on every status, including the ones whose body is never
					// read.
					if (body != null) {
						body.close();
					}
				}
			}
			resultPath = cacheFilePath;
		}
		// Emits a single two-element array, url then path (possibly null), followed immediately by
		// onComplete.
		String[] urls = new String[] {url, resultPath};
		Emitter resultEmitter = callback;
		resultEmitter.onNext(urls);
		resultEmitter.onComplete();
	}
}

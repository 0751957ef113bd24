/*
 * Opens the cached copy of a page for reading: the URL resolves to a path under the file store's
 * cache directory, and only an existing, non-empty regular file is opened. On success the shared
 * config's HTML entry is pointed at that file and its modification time is touched; every other
 * case returns null.
 */
package com.xb.topnews.webview.offline;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

import offlinekit.NetworkUtil;

public final class CachedFileOpener {
	public static final int DEFAULT_STATE = 0;
	public Context context;
	public OfflineStore cacheManager;
	public OfflineFileStore2 fileStore;
	public OfflineConfig config;

	public final FileInputStream openCachedFile(String url) {
		String path = NetworkUtil.resolveFilePath(fileStore.cacheDir, url, true);
		File file;
		if (path == null) {
			file = null;
		} else {
			file = new File(path);
		}

		// Missing paths, directories and zero-length files all count as not cached.
		if (file != null && file.exists() && file.isFile() && file.length() != 0L) {
			file.getName();

			try {
				FileInputStream inputStream = new FileInputStream(file);

				// With no config the stream is still returned; only the recording of the HTML
				// entry is skipped.
				if (config != null) {
					OfflineConfig.AssetConfig htmlCfg = new OfflineConfig.AssetConfig();
					htmlCfg.setUrl(url);
					htmlCfg.setPath(file.getPath());
					config.setHtml(htmlCfg);
				}

				// mark the file as recently used
				synchronized (NetworkUtil.class) {
					file.setLastModified(System.currentTimeMillis());
				}
				return inputStream;
			} catch (Exception e) {
				// A failure to open is logged and turned into null rather than thrown to the
				// caller.
				e.printStackTrace();
			}
			return null;
		} else {
			return null;
		}
	}
}

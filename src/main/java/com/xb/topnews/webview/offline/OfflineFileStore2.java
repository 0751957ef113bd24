/*
 * Manages the on-disk offline cache. Page and resource bodies are written under cacheDir with
 * hashed file names, each beside a headers file holding the response headers as JSON plus a
 * Response-Time entry. getCacheFile maps a URL to its cache file, and getResponseHeaders goes back
 * from an open stream to its headers file through the stream's file descriptor. Cleanup works from
 * the configs held by the shared OfflineStore: removeResource deletes the files listed in one
 * page's config and then its config file. removeStaleFiles deletes each cache-directory file that
 * no loaded config references, except names ending in "_config".
 */
package com.xb.topnews.webview.offline;

import android.content.Context;
import android.support.v4.media.TextConcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.os.ParcelFileDescriptor;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.UrlUtils;
import fileio.Defaults;
import fileio.FileUtils;
import fileio.StreamUtils;
import offlinekit.NetworkUtil;

public final class OfflineFileStore2 {
	public String       cacheDir;
	public Context      context;
	public OfflineStore cacheManager;

	/**
	 * The headers file for a body path is derived only through this rule in the cleanup methods
	 * and getResponseHeaders, so changing it orphans existing headers files.
	 */
	public static String headerFileName(String name) {
		return TextConcat.ގ(name, "_headers");
	}

	/**
	 * Synchronized on this store, so two sweeps cannot overlap; the other methods here are not
	 * synchronized.
	 */
	public final synchronized void removeStaleFiles() {
		Collection collection = cacheManager.configs.values();
		// The keep set holds both the body path and its headers path for every HTML and resource
		// entry of every loaded config.
		HashSet pathSet = new HashSet();

		for (OfflineConfig config : (Collection<OfflineConfig>)collection) {
			if (config.getHtml() != null && config.getHtml().getPath() != null) {
				pathSet.add(config.getHtml().getPath());
				pathSet.add(headerFileName(config.getHtml().getPath()));
			}

			List<OfflineConfig.AssetConfig> resList = config.getResources();
			if (resList != null) {
				for (OfflineConfig.AssetConfig resCfg : resList) {
					if (resCfg != null && resCfg.getPath() != null) {
						pathSet.add(resCfg.getPath());
						pathSet.add(headerFileName(resCfg.getPath()));
					}
				}
			}
		}

		// The sweep lists NetworkUtil.getCacheDir(context), not the cacheDir field, and returns
		// without deleting anything when that directory is unknown or unreadable.
		String cacheDir = NetworkUtil.getCacheDir(context);
		if (cacheDir == null) {
			return;
		}

		File[] files = new File(cacheDir).listFiles();
		if (files == null) {
			return;
		}

		for (File file : files) {
			String path = file.getAbsolutePath();
			// Paths are compared as exact strings against getAbsolutePath(), so a file is kept
			// only when a config records it in that same form; "_config" files are never deleted
			// here.
			if (!path.endsWith("_config") && !pathSet.contains(path)) {
				file.delete();
				file.getName();
			}
		}
	}

	/**
	 * Returns null only when the URL does not resolve to a path; the file itself is not checked
	 * for existence.
	 */
	public final File getCacheFile(String url) {
		String path = NetworkUtil.resolveFilePath(cacheDir, url, false);
		if (path == null) {
			return null;
		}
		return new File(path);
	}

	/**
	 * Files are removed by name through NetworkUtil.removeCachedFile in a fixed order: the HTML
	 * body and headers, each resource's body and headers, then the page's config file in the cache
	 * root.
	 */
	public final void removeResource(String url) {
		OfflineStore cacheMgr = cacheManager;
		OfflineConfig config = cacheMgr.loadConfig(url);
		// Without a loaded config nothing is known about the page, so no file is touched.
		if (config == null) {
			return;
		}

		OfflineConfig.AssetConfig htmlCfg = config.getHtml();
		Context context = this.context;
		File file;
		if (htmlCfg != null) {
			String path = htmlCfg.getPath();
			if (path != null) {
				file = new File(path);
				NetworkUtil.removeCachedFile(context, file.getName());
				file.getName();

				file = new File(headerFileName(path));
				NetworkUtil.removeCachedFile(context, file.getName());
				file.getName();
			}
		}

		List<OfflineConfig.AssetConfig> resList = config.getResources();
		if (resList != null) {
			for (OfflineConfig.AssetConfig resCfg : resList) {
				String path = resCfg.getPath();
				// Entries without a path have no file to remove.
				if (path == null) {
					continue;
				}
				file = new File(path);
				NetworkUtil.removeCachedFile(context, file.getName());
				file.getName();

				file = new File(headerFileName(path));
				NetworkUtil.removeCachedFile(context, file.getName());
				file.getName();
			}
		}

		// With an empty URL the resource files are already gone, but the config file and the
		// in-memory entry stay.
		if (url == null || url.length() == 0) {
			return;
		}

		boolean delete = false;
		String cacheRoot = NetworkUtil.getCacheDir(cacheMgr.fileStore.context);
		if (cacheRoot != null) {
			String fileName = OfflineFileStore.fileName(url);
			String filePath = TextConcat.ބ(TextConcat.މ(cacheRoot), File.separator, fileName);

			File cachedFile = new File(filePath);
			if (cachedFile.exists()) {
				delete = cachedFile.delete();
			}
		}

		// The in-memory entry, keyed by UrlUtils.stripQuery(url), is dropped only when the config
		// file was actually deleted.
		if (delete) {
			cacheMgr.configs.remove(UrlUtils.stripQuery(url));
		}
	}

	/**
	 * Writes the bytes under NetworkUtil.hashFileName(url, true) in cacheDir and returns that
	 * path, or null when opening or writing throws an IOException; bytes must not be null, since
	 * its length is read first.
	 */
	public final String saveBytes(String url, byte[] bytes) {
		String fileName = NetworkUtil.hashFileName(url, true);
		String filePath = TextConcat.ބ(new StringBuilder().append(cacheDir), File.separator, fileName);
		File file = new File(filePath);
		try {
			int attr11 = FileUtils.VALUE;
			int attr12 = bytes.length;
			OutputStream outputStream = null;
			try {
				outputStream = FileUtils.openOutputStream(file);
				outputStream.write(bytes, 0, attr12);
				outputStream.close();
			} finally {
				// This close matters only when write throws before the explicit close has run.
				StreamUtils.closeQuietly(outputStream);
			}

			UrlUtils.stripQuery(url);
			file.getAbsolutePath();

			return filePath;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public final void saveHeaders(String url, Headers headers) {
		JSONObject jsonHeaders = new JSONObject();
		// Each header name maps to a JSON array of all its values, so repeated headers keep every
		// value.
		for (String name : headers.names()) {
			List<String> valueList = headers.values(name);
			JSONArray valueArray = new JSONArray(valueList);
			try {
				jsonHeaders.put(name, valueArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Response-Time is stored in whole seconds, e.g. 1700000000123 ms becomes 1700000000; the
		// int cast holds values up to 2147483647.
		int responseTime = (int)(System.currentTimeMillis() / 1000L);
		ArrayList newValues = new ArrayList();
		newValues.add(String.valueOf(responseTime));
		try {
			jsonHeaders.put("Response-Time", new JSONArray(newValues));
		} catch (JSONException e) {
		}

		// Stored in cacheDir under the hashed body name combined with "_headers", the same suffix
		// headerFileName uses.
		String fileName = TextConcat.ގ(NetworkUtil.hashFileName(url, true), "_headers");
		File headerFile = new File(cacheDir, fileName);
		String headContent = jsonHeaders.toString();
		try {
			int attr8 = FileUtils.VALUE;
			int attr9 = Defaults.VALUE;
			FileUtils.write(headerFile, headContent, Charset.forName("utf-8"));
			UrlUtils.stripQuery(url);
			headerFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The headers saved beside the cached file that the stream reads (its "_headers" file), or
	 * null when the stream is not a cached file or no headers were saved for it.
	 */
	public final Map<String, List<String>> getResponseHeaders(InputStream stream) {
		if (!(stream instanceof FileInputStream)) {
			return null;
		}
		String path = null;
		ParcelFileDescriptor pfd = null;
		try {
			// The descriptor is duplicated so that closing pfd leaves the caller's stream open;
			// canonicalizing /proc/self/fd/N yields the path of the open file.
			pfd = ParcelFileDescriptor.dup(((FileInputStream) stream).getFD());
			path = new File("/proc/self/fd/" + pfd.getFd()).getCanonicalPath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (pfd != null) {
				try {
					pfd.close();
				} catch (IOException ignored) {
				}
			}
		}
		if (path == null) {
			return null;
		}
		File headerFile = new File(headerFileName(path));
		if (!headerFile.isFile()) {
			return null;
		}
		try {
			JSONObject jsonHeaders = new JSONObject(new String(java.nio.file.Files.readAllBytes(headerFile.toPath()), Charset.forName("utf-8")));
			Map<String, List<String>> headers = new HashMap<>();
			Iterator<String> names = jsonHeaders.keys();
			while (names.hasNext()) {
				String name = names.next();
				// A non-array value becomes an empty list; array elements are read as strings, so
				// Response-Time comes back as a one-element list of seconds.
				JSONArray valueArray = jsonHeaders.optJSONArray(name);
				List<String> values = new ArrayList<>();
				if (valueArray != null) {
					for (int i = 0; i < valueArray.length(); i++) {
						values.add(valueArray.optString(i));
					}
				}
				headers.put(name, values);
			}
			return headers;
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

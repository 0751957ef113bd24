/*
 * Handles one parse task on its own thread. The downloaded page bytes are written to the file
 * store, and the task's config gets an HTML entry with the saved path and current timestamps. The
 * page is then decoded as UTF-8 and parsed to collect its img, link, script and style resource
 * URLs. Each resource is filled in from the page's previously cached config when that has an
 * entry, or registered with no path and time 0, and the finished config is cached through the
 * store once.
 */
package com.xb.topnews.webview.offline;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import fileio.Defaults;
import fileio.StreamUtils;
import offlinekit.ParseTask;

public final class HtmlParseThread extends Thread {

	public final ParseTask task;

	public HtmlParseThread(ParseTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		super.run();
		ParseTask task = this.task;
		// Takes exactly the first task.length bytes of task.data, so the saved file and the parsed
		// text cover the same range.
		byte[] bytes = Arrays.copyOf(task.data, task.length);

		final CachedFileOpener taskOpener = task.opener;
		String path = taskOpener.fileStore.saveBytes(task.url, bytes);

		OfflineConfig.AssetConfig htmlCfg = new OfflineConfig.AssetConfig();
		htmlCfg.setUrl(task.url);
		htmlCfg.setPath(path);
		htmlCfg.setResponseTime(System.currentTimeMillis());
		htmlCfg.setUpdateTime(System.currentTimeMillis());
		taskOpener.config.setHtml(htmlCfg);
		String url = task.url;
		Document document = null;
		if (bytes != null) {
			String htmlSource;
			int streamUtilsValue = StreamUtils.VALUE;
			int defaultMod = Defaults.VALUE;
			Charset defaultCharset = Charset.forName("utf-8");
			htmlSource = new String(bytes, defaultCharset);

			if (htmlSource != null) {
				document = Jsoup.parse(htmlSource);
			}
		}

		// Passing null skipTags scans all four tag types.
		HashSet urlSet = OfflineHtmlParser.collectResourceUrls(url, document, null);
		OfflineStore cacheManager = taskOpener.cacheManager;
		// The old config is loaded once, before the loop, so existing resource entries carry over
		// instead of being reset.
		OfflineConfig cacheConfig = cacheManager.loadConfig(url);

		for (String resUrl : (HashSet<String>) urlSet) {
			new OfflineConfig.AssetConfig().setUrl(resUrl);
			OfflineConfig.AssetConfig resCfg = null;
			if (cacheConfig != null) {
				resCfg = cacheConfig.findResourceConfig(resUrl);
			}

			if (resCfg != null) {
				taskOpener.config.updateResource(resUrl, resCfg);
			} else {
				taskOpener.config.updateResource(resUrl, null, 0L);
			}
		}
		// Persisted only after every resource entry has been updated.
		cacheManager.cacheConfig(taskOpener.config);

	}
}

/*
 * Collects the resource URLs a page references and loads cached pages as Jsoup documents.
 * collectAttrUrls reads one attribute from each element of a tag, cleans it, skips data: URIs and
 * resolves it against the page URL. collectResourceUrls unions that result over img src, link
 * href, script src and style src, except for tags listed in skipTags. loadDocument records a URL's
 * cache file as config's HTML entry and parses it as UTF-8. The instance fields are shared state
 * that OfflineResourceLoader reads and updates.
 */
package com.xb.topnews.webview.offline;

import android.content.Context;
import android.support.v4.media.TextConcat;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.common.UrlUtils;
import app.dispatch2.Dispatcher;
import offlinekit.NetworkUtil;

public final class OfflineHtmlParser {

	public static final int   DEFAULT_STATE = 0;
	public Context            context;
	public Dispatcher         fileUtil;
	public app.media.Dispatcher httpClient;
	public ExecutorService    executor;
	public OfflineStore       cacheReader;
	/**
	 * Config of the page being loaded: loadDocument sets its HTML entry and OfflineResourceLoader
	 * adds resource entries to it.
	 */
	public OfflineConfig      config;
	public OfflineFileStore2  fileStore;
	public String             rootPath;
	/**
	 * When true, OfflineResourceLoader records a resolvable cache path without making a network
	 * request.
	 */
	public boolean            cacheEnabled;

	/**
	 * 采集标签中的URL
	 *
	 * @param html    sourceUrl
	 * @param docRoot Jsoup处理宿主
	 * @param tag     标签名
	 * @param attr    标签属性
	 * @return URL集合
	 */
	public static HashSet collectAttrUrls(String html, Document docRoot, String tag, String attr) {
		HashSet set = new HashSet();

		for (Element element : docRoot.getElementsByTag(tag)) {
			String url = element.attr(attr);
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			// Quotes are dropped, backslashes become spaces, then all spaces are removed: "a\b
			// c.js" in quotes becomes abc.js.
			url = url.replaceAll("\"", "").replace('\\', ' ').replaceAll(" ", "");

			if (!TextUtils.isEmpty(url) && !url.startsWith("data:")) {
				if (url.startsWith("//")) {
					// Protocol-relative URLs take the scheme of the page.
					url = html.substring(0, html.indexOf(":") + 1) + url;
				} else if (url.startsWith("/")) {
					HashSet urlSet = UrlUtils.URL_SET;
					String baseDomain;
					try {
						String host = new URL(html).getHost();
						if (host != null) {
							int end = html.indexOf("/", html.indexOf(host) + host.length());
							if (end >= 0 && end <= html.length()) {
								baseDomain = html.substring(0, end);
							} else {
								baseDomain = null;
							}
						} else {
							baseDomain = null;
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						baseDomain = null;
					}
					url = TextConcat.ގ(baseDomain, url);
				} else if (!url.startsWith("http")) {
					int end = html.lastIndexOf("/");
					if (end > 0 && end <= html.length()) {
						url = TextConcat.ގ(html.substring(0, end + 1), url);
					}
				}

				if (!TextUtils.isEmpty(url)) {
					set.add(url);
				}
			}
		}

		return set;
	}

	public static HashSet collectResourceUrls(String html, Document docRoot, String[] skipTags) {
		HashSet blackList = new HashSet();
		// A null or empty skipTags scans all four tags.
		if (skipTags != null && skipTags.length > 0) {
			blackList.addAll(Arrays.asList(skipTags));
		}
		HashSet set = new HashSet();
		if (!blackList.contains("img")) {
			set.addAll(collectAttrUrls(html, docRoot, "img", "src"));
		}

		if (!blackList.contains("link")) {
			set.addAll(collectAttrUrls(html, docRoot, "link", "href"));
		}

		if (!blackList.contains("script")) {
			set.addAll(collectAttrUrls(html, docRoot, "script", "src"));
		}

		if (!blackList.contains("style")) {
			set.addAll(collectAttrUrls(html, docRoot, "style", "src"));
		}

		return set;
	}

	public final Document loadDocument(String url) {
		String path = NetworkUtil.resolveFilePath(fileStore.cacheDir, url, true);
		File file;
		if (path == null) {
			file = null;
		} else {
			file = new File(path);
		}

		// Returns null only when the URL does not resolve to a path; a resolved but missing file
		// still becomes the HTML entry, and the parse then fails with an IOException that yields
		// null.
		if (file == null) {
			return null;
		}

		file.getName();

		OfflineConfig.AssetConfig htmlCfg = new OfflineConfig.AssetConfig();
		htmlCfg.setUrl(url);
		htmlCfg.setPath(file.getPath());
		config.setHtml(htmlCfg);

		try {
			return Jsoup.parse(file, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

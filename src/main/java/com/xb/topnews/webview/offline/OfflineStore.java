/*
 * Keeps configs in memory keyed by HTML asset URL and delegates disk reads and writes to an
 * OfflineFileStore. cacheConfig saves through the file store, which merges with any existing file,
 * then caches the merged result. loadConfig always reads from disk rather than the map. The static
 * helpers map a config file name back to a cached URL and run a named task on a background thread,
 * observing its result on the main thread.
 */
package com.xb.topnews.webview.offline;

import android.support.v4.media.StringUtils;
import android.text.TextUtils;

import com.facebook.internal.TelegramClickListener;

import app.common.UrlUtils;
import app.image4.DispatchTask;
import version.info.CommentFetchCallback;
import mainthread.MainScheduler;
import offlinekit.NetworkUtil;
import singletons.ExecutorHolder;
import source.AvatarUploadSource;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

/**
 * 离线资源配置存储
 */
public final class OfflineStore {
    /**
     * Filled only by cacheConfig; OfflineManager creates the map before use.
     */
    public HashMap<String, OfflineConfig> configs;
    public OfflineFileStore fileStore;

    public CommentFetchCallback listener;

    /**
     * 根据配置文件名查找已缓存配置对应的HTML链接
     */
    public static String findUrlByFileName(OfflineStore store, String fileName) {
        Set<String> urls = store.configs.keySet();
        // Only URLs that cacheConfig has put in the map can match, so a config file written in an
        // earlier run yields null until its page is cached again.
        for (String url : urls.toArray(new String[0])) {
            if (TextUtils.equals(OfflineFileStore.fileName(url), fileName)) {
                return url;
            }
        }
        return null;
    }

    /**
     * 在后台执行任务，完成后在主线程回调
     */
    public static void processAsync(OfflineStore store, String name) {
        DispatchTask task = new DispatchTask(3, store, name);
        new AvatarUploadSource(task, 0)
                .subscribeOn(ExecutorHolder.background)
                .observeOn(MainScheduler.getInstance())
                .subscribe(new TelegramClickListener(store, name));
    }

    public final void cacheConfig(OfflineConfig config) {
        // 把OfflineConfig合并到旧的OfflineConfig中了
        config = fileStore.saveConfig(config);

        if (config == null || config.getHtml() == null) {
            return;
        }

        // Keyed by the HTML asset's URL, the same string that named the file.
        configs.put(config.getHtml().getUrl(), config);
    }

    /**
     * 从文件缓存中读取离线资源配置
     *
     * @param htmlUrl 传入要离线的HTML链接
     */
    public final OfflineConfig loadConfig(String htmlUrl) {
        if (htmlUrl == null || htmlUrl.length() == 0) {
            return null;
        }

        // The query is stripped before hashing, so page.html?a=1 and page.html?a=2 share one
        // config file.
        htmlUrl = UrlUtils.stripQuery(htmlUrl);

        // 从文件中来
        OfflineFileStore store = fileStore;
        String cachePath = NetworkUtil.getCachePath(store.context);
        if (cachePath != null) {
            String fileName = OfflineFileStore.fileName(htmlUrl);
            String filePath = StringUtils.joinPath(StringUtils.stripTrailingSeparator(cachePath),
                    File.separator, fileName);
            File file = new File(filePath);
            // The file is read and parsed on every call, bypassing the map, and null is returned
            // when it is missing or unreadable.
            if (file.exists()) {
                return store.readConfig(file);
            }
        }
        return null;
    }
}

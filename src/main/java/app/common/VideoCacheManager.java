/*
 * Sizes a disk video cache from the remote config, falling back to fixed defaults, and builds a
 * FileCacheStore proxy over a ProxyConfig that holds the cache directory, key helper, size-based
 * LRU limit and cache database. getInstance keeps one shared manager, and its lookup and delete
 * methods work through that proxy. They become pass-throughs once proxyServer is null. shutdown
 * stops the proxy's clients, database and server socket in turn, stops the pool and timer, deletes
 * leftover .download files and clears the singleton, so the next getInstance builds a fresh
 * manager.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheException;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.bean.RemoteConfig;

import app.misc.CacheKeyUtil;
import subscriber.CheckSubscriber;
import database.CacheDatabaseHelper;
import diskusage.FileCountLruDiskUsage;
import diskusage.SizeLruDiskUsage;
import logging.Logger;
import app.proxy.FileCacheStore;
import app.proxy.ProxyCacheClient;
import app.proxy.StorageLogs;
import proxyconfig.ProxyConfig;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VideoCacheManager {

    /**
     * Shared manager, created lazily by getInstance and set back to null by shutdown.
     */
    public static VideoCacheManager   instance;
    public final String               tag = VideoCacheManager.class.getSimpleName();
    public final Context              context; // App全局上下文
    /**
     * Set to null by shutdown; getCachedFile, getProxyUrl and setFileSize check for that and
     * return null, skip the work or hand back the raw url.
     */
    public       FileCacheStore       proxyServer; // 负责初始化、代理视频播放和任务管理
    public final ExecutorService      executor;               // 执行子线程的线程池
    public final Hashtable            clients;
    public final Hashtable            pendingLoads;
    /**
     * Cancelled and set to null by shutdown.
     */
    public       Timer                timer;
    /**
     * Only assigned from the remote config; without a cache config it keeps the default false.
     */
    public       boolean              clearCache;

    private static final int           DEFAULT_EXPOSURE_TIME                   = 1000; // 默认曝光时间
    private static final int           DEFAULT_MAX_CACHE_SIZE                  = 30 * 1024 * 1024; // 最大缓存大小
    private static final int           DEFAULT_MAX_CACHE_FILES_COUNT           = 30; // 最多缓存的文件数量
    /**
     * Used only when no cache config exists; a config with an out-of-range count falls back to 4
     * instead.
     */
    private static final int           DEFAULT_PARTIAL_LOADING_THREAD_COUNT    = 2; // 分片加载的最大负载并发线程数
    public final int                   exposureTime;
    public final int                   maxCacheSize;
    public final int                   maxCacheFilesCount;
    public final int                   partialLoadingThreadCount;

    public VideoCacheManager(Context context) {
        // VideoCacheManager初始化各参数
        this.context = context.getApplicationContext();
        // Every limit below is read once from this config's cache section into final fields.
        RemoteConfig config = AppConfigManager.getInstance(this.context).config;

        if (config != null && config.getDanikulaVideoCache() != null) {
            // A configured size is kept only when strictly between 0 and 30 MB: 10 MB stays 10 MB,
            // while 0 or 50 MB become 30 MB.
            if (config.getDanikulaVideoCache().getCacheSize() > 0 &&
                    config.getDanikulaVideoCache().getCacheSize() < DEFAULT_MAX_CACHE_SIZE) {
                this.maxCacheSize = config.getDanikulaVideoCache().getCacheSize();
            } else {
                // 默认为30M
                this.maxCacheSize = DEFAULT_MAX_CACHE_SIZE;
            }

            // Any positive file count is kept as is; zero or negative gives 30.
            this.maxCacheFilesCount = config.getDanikulaVideoCache().getCacheFilesCount() > 0 ? config.getDanikulaVideoCache().getCacheFilesCount() : DEFAULT_MAX_CACHE_FILES_COUNT;
            // The thread count must be 1 to 5, so 3 stays 3 while 8 or 0 gives 4.
            if (config.getDanikulaVideoCache().getPartialLoadingConcurrentThreadCount() > 0 && config.getDanikulaVideoCache().getPartialLoadingConcurrentThreadCount() < 6) {
                this.partialLoadingThreadCount = config.getDanikulaVideoCache().getPartialLoadingConcurrentThreadCount();
            } else {
                // 默认为4
                this.partialLoadingThreadCount = 4;
            }
            this.exposureTime = config.getDanikulaVideoCache().getExposureTime() > 0 ? config.getDanikulaVideoCache().getExposureTime() : DEFAULT_EXPOSURE_TIME;
            this.clearCache = config.getDanikulaVideoCache().isClearCache();
        } else {
            this.maxCacheSize = DEFAULT_MAX_CACHE_SIZE;
            this.maxCacheFilesCount = DEFAULT_MAX_CACHE_FILES_COUNT;
            this.partialLoadingThreadCount = DEFAULT_PARTIAL_LOADING_THREAD_COUNT;
            this.exposureTime = DEFAULT_EXPOSURE_TIME;
        }

        // 缓存数据库
        CacheDatabaseHelper database = new CacheDatabaseHelper(this.context, "AndroidVideoCache.db",
                null, 1);
        Logger logger = StorageLogs.log;
        File cacheDir = this.context.getCacheDir();
        // getCacheDir can return null, and then the path is built from the package name under
        // /data/data.
        if (cacheDir == null) {
            // 系统缓存目录不可用时使用默认路径
            String cacheDirPath = "/data/data/" + this.context.getPackageName() + "/cache/";
            String message = android.support.v4.media.TextConcat.ׯ("Can't define system cache directory! '", cacheDirPath,
                    "%s' will be used.");
            StorageLogs.log.warn(message);
            cacheDir = new File(cacheDirPath);
        }
        new File(cacheDir, "video-cache");
        new SizeLruDiskUsage(512L * 1024 * 1024);
        CacheKeyUtil cacheKeyUtil = new CacheKeyUtil(14);
        CheckSubscriber checkSubscriber = new CheckSubscriber(14);
        // Cache files live under the external cache dir; if getExternalCacheDir returns null,
        // File(null, name) gives a relative path. deleteIncompleteFiles rebuilds this same path.
        File dirStr = new File(this.context.getExternalCacheDir(), "danikula-video-cache"); // 缓存文件目录
        new FileCountLruDiskUsage(this.maxCacheFilesCount);

        // The proxy gets the size LRU built from maxCacheSize, so its disk limit is the configured
        // byte size.
        ProxyConfig config1 = new ProxyConfig(
                dirStr,                                  // 缓存目录
                cacheKeyUtil,
                new SizeLruDiskUsage(this.maxCacheSize),
                database,                               // 缓存数据库
                checkSubscriber);
        this.proxyServer = new FileCacheStore(config1);
        // The pool holds partialLoadingThreadCount threads: 1 to 5, or 2 without a config.
        this.executor = Executors.newFixedThreadPool(this.partialLoadingThreadCount);
        this.clients = new Hashtable();
        this.pendingLoads = new Hashtable();
        this.timer = new Timer();
    }

    /**
     * Deletes everything under a directory depth-first, removing files directly and subdirectories
     * once their contents are gone. The starting directory itself stays, and a missing path or a
     * plain file (listFiles gives null) is left alone.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.exists()) {
                        deleteFile(file);
                    } else {
                        deleteRecursively(file);
                        deleteFile(file);
                    }
                }
            }
        }
    }

    /**
     * Skips missing files; the result of delete is not returned, so callers can't tell whether it
     * worked.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            boolean result = file.delete();
            if (!result) {
                String e = file.getAbsolutePath();
            }
        }
    }

    // 获取单例
    public static synchronized VideoCacheManager getInstance(Context context) {
        // Synchronized, so two threads can't build two managers; the context matters only on the
        // first call after start or after shutdown.
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }

        return instance;
    }

    // 删除未下载完成的缓存文件
    public void deleteIncompleteFiles(Context context, String url){
        FileCacheStore proxy = null;
        File dirStr = new File(context.getExternalCacheDir(), "danikula-video-cache"); // 缓存文件目录
        if (dirStr.exists()) {
            // A null or empty url clears every .download file in the cache directory.
            if (TextUtils.isEmpty(url)) {
                File[] files = dirStr.listFiles();
                if (files != null) {
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        File file = files[i];
                        if (file.getName().endsWith(".download")) {
                            deleteFile(file);
                        }
                    }
                }
            } else {
                if(url.endsWith("--partialLoading")){
                    url = url.substring(0, url.length() - 16);
                }
                proxy = this.proxyServer;
                // Per-url deletion runs only while the proxy and its config exist, so it does
                // nothing after shutdown.
                if (proxy != null && proxy.config != null) {
                    Object storage = this.proxyServer.config.storage;
                    // Only the in-progress file, named by CacheKeyUtil.hashKey of the url plus
                    // .download, is deleted; finished cache files stay.
                    final File file = new File(dirStr, CacheKeyUtil.hashKey(url) + ".download");
                    deleteFile(file);
                }
            }
        }
    }

    /** The fully cached file of the video, or null while it is not (completely) cached. */
    public File getCachedFile(String url) {
        if (url == null || this.proxyServer == null) {
            return null;
        }
        // cacheFile gives where the proxy stores the url, and whether that file exists decides
        // between it and null.
        File file = this.proxyServer.cacheFile(url);
        return file.exists() ? file : null;
    }

    /** Deletes the cached file of the video, given by its url or by its file:// address. */
    public void remove(String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("file:")) {
            String path = android.net.Uri.parse(url).getPath();
            if (path != null) {
                deleteFile(new File(path));
            }
            return;
        }
        File file = getCachedFile(url);
        if (file != null) {
            deleteFile(file);
        }
    }

    /** The address to play the video from: see FileCacheStore.getProxyUrl. */
    public String getProxyUrl(String url) {
        // After shutdown the url comes back unchanged.
        return this.proxyServer != null ? this.proxyServer.getProxyUrl(url) : url;
    }

    /** Records the video's full length in bytes, which the proxy uses to answer range requests. */
    public void setFileSize(String url, long fileSize) {
        if (url != null && this.proxyServer != null) {
            // The length is stored under the url as given; calls after shutdown are dropped.
            this.proxyServer.videoLengths.put(url, fileSize);
        }
    }

    /**
     * Reads proxyServer without a null check and leaves it null, so it runs at most once per
     * manager. Client shutdown and the clearing of the clients map both happen while clientsLock
     * is held.
     */
    public void shutdown() {

        FileCacheStore proxyCacheServer = this.proxyServer;
        FileCacheStore.LOG.info("Shutdown proxy server");
        synchronized (proxyCacheServer.clientsLock) {
            for (ProxyCacheClient client : (Collection<ProxyCacheClient>) proxyCacheServer.clients.values()) {
                client.shutdown();
            }
            proxyCacheServer.clients.clear();
        }

        // 关闭缓存数据库
        ((CacheDatabaseHelper) proxyCacheServer.config.database).close();
        // 设置服务端socket超时
        if (Build.VERSION.SDK_INT > 23) {
            try {
                proxyCacheServer.serverSocket.setSoTimeout(10);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        proxyCacheServer.waitConnectionThread.interrupt();
        try {
            if (!proxyCacheServer.serverSocket.isClosed()) {
                proxyCacheServer.serverSocket.close();
            }
        } catch (IOException e) {
            // A close failure is wrapped and logged, and shutdown goes on.
            ProxyCacheException proxyCacheException = new ProxyCacheException("Error shutting down proxy server", e);
            FileCacheStore.LOG.error("HttpProxyCacheServer error", proxyCacheException);
        }
        this.proxyServer = null;
        this.executor.shutdownNow();
        this.clients.clear();
        this.pendingLoads.clear();
        this.timer.cancel();
        this.timer = null;
        // A null url removes every leftover .download file; that path does not use proxyServer,
        // which is already null here.
        deleteIncompleteFiles(context, null);
        // The next getInstance call builds a new manager and reads the config again.
        VideoCacheManager.instance = null;
    }
}

/*
 * Central entry point for offline HTML caching, created once through getInstance and holding the
 * application context. The constructor wires up an OfflineStore with its OfflineFileStore, an
 * OfflineFileStore2 requester that writes into the cache path, and an HTTP client that copies the
 * interceptors of an existing OkHttpClient. It also creates an OfflinePreloader whose activity
 * callbacks are registered only in the main process. preload runs an OfflineHtmlParser through a
 * reactive chain on a new cached thread pool. openStream serves a page from disk when its HTML was
 * refreshed within a day and otherwise fetches it. Both use loadingUrls, keyed by the URL without
 * its query, so the same page is not fetched twice at once.
 */
package com.xb.topnews.webview.offline;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calvedor.views.CallbackTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import callbacks.StreamCallback;
import app.common.UrlUtils;
import consumers.StoreConsumer;
import dispatch.CallbackDispatcher;
import executors.ExecutorScheduler;
import app.image4.DispatchTask;
import app.dispatch.TypedCallback;
import ads.loader.ActivityLifecycleHandler;
import version.info.CommentFetchCallback;
import loaders.StoreTask;
import mainthread.MainScheduler;
import app.callback.MultiCallback;
import app.dispatch2.Dispatcher;
import offlinekit.CacheCheck;
import app.cache.CachedResourceStream;
import network.NetCallback;
import offlinekit.NetworkUtil;
import offlinekit.ParseTask;
import reactive.AdVideoPlayerHolder;
import reactive.AvatarUploadChain;
import singletons.ExecutorHolder;
import source.AvatarUploadSource;
import app.cache.CacheManager;

/**
 * HTML离线资源处理
 */
public final class OfflineManager {
    public static OfflineManager instance;

    public final Context context;
    public final OfflineStore store;
    public final OfflineFileStore2 requester;
    public final Dispatcher client;

    public boolean initialized;

    /**
     * Query-stripped URLs currently being fetched; it is a synchronized set so it can be checked
     * and changed from several threads.
     */
    public final Set<String> loadingUrls = Collections.synchronizedSet(new HashSet<>());

    /**
     * The context passed on later calls is ignored once the instance exists.
     */
    public static OfflineManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineManager(context);
        }
        return instance;
    }

    public OfflineManager(Context context) {
        // The application context is stored, so the singleton holds no activity.
        this.context = context.getApplicationContext();

        OfflineStore store = new OfflineStore();
        store.configs = new HashMap<>();
        store.fileStore = new OfflineFileStore(this.context, true);
        store.fileStore.cleanTask =
                new CallbackDispatcher(store, 20);
        // Runs storeTask on ExecutorHolder.background and delivers its result to a StoreConsumer
        // on the main scheduler.
        StoreTask storeTask = new StoreTask(store, 20);
        new AvatarUploadSource(storeTask, 0)
                .subscribeOn(ExecutorHolder.background)
                .observeOn(MainScheduler.getInstance())
                .subscribe(new StoreConsumer(store, 20));
        this.store = store;

        // The requester uses this store as its cache manager and the same cache path, which may be
        // null.
        OfflineFileStore2 requester = new OfflineFileStore2();
        requester.context = this.context;
        requester.cacheManager = this.store;
        requester.cacheDir = NetworkUtil.getCachePath(this.context);
        this.requester = requester;

        Dispatcher client =
                new Dispatcher(23, false);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        String currentProcess = null;
        // Every interceptor of the shared primary OkHttpClient is copied, so offline requests pass
        // through the same chain while the new builder's other settings stay at their defaults.
        for (Interceptor item : ((OkHttpClient) TypedCallback.getInstance(null).primary).interceptors()) {
            builder.addInterceptor(item);
        }

        client.target = new okhttp3.AppHttpClient(new okhttp3.ClientSettings(builder.build()));
        this.client = client;

        this.store.listener = new CommentFetchCallback(this, 20);

        Application application = null;
        // Lifecycle hooks need an Application; with any other context the preloader is not
        // registered.
        if (this.context instanceof Application) {
            application = (Application) this.context;
        }

        OfflineStore preloaderStore = this.store;
        OfflinePreloader preloader = new OfflinePreloader();
        preloader.running = false;
        preloader.startTime = 0L;
        preloader.scheduler = new ActivityLifecycleHandler(preloader, 2);
        if (application != null) {
            Context appContext = preloader.context = application.getApplicationContext();
            String processName;
            // Application.getProcessName exists only from API 28; older devices, or a null or
            // empty result, fall back to reading /proc/<pid>/cmdline.
            if (Build.VERSION.SDK_INT < 28 || (processName = Application.getProcessName()) == null
                    || processName.length() <= 0) {
                try {
                    String cmdlinePath = "/proc/" + android.os.Process.myPid() + "/cmdline";
                    File file = new File(cmdlinePath);
                    FileReader fileReader = new FileReader(file);
                    BufferedReader reader = new BufferedReader(fileReader);
                    // trim also strips the trailing NUL bytes in cmdline. Any exception only logs
                    // and leaves currentProcess null, which then fails the main-process check.
                    currentProcess = reader.readLine().trim();
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                currentProcess = processName;
            }
            // 只在主进程中监听Activity生命周期
            if (TextUtils.equals(currentProcess, appContext.getPackageName())) {
                application.registerActivityLifecycleCallbacks(preloader.scheduler);
            }
        }
        preloader.loader = this;
        preloader.cacheManager = preloaderStore;
    }

    /**
     * Starts an asynchronous offline download of htmlUrl. If the same query-stripped URL is
     * already loading, failureListener is told at once and nothing runs.
     */
    public final void preload(final String htmlUrl, @Nullable String[] keywords,
                         @Nullable NetCallback failureListener) {
        // A null htmlUrl is neither checked nor recorded.
        if (htmlUrl != null && loadingUrls.contains(UrlUtils.stripQuery(htmlUrl))) {
            if (failureListener != null) {
                failureListener.onFailed(htmlUrl);
            }
            return;
        }

        if (htmlUrl != null) {
            loadingUrls.add(UrlUtils.stripQuery(htmlUrl));
        }

        OfflineHtmlParser parser = new OfflineHtmlParser();
        parser.context = context;
        parser.cacheReader = store;
        parser.cacheEnabled = false;
        parser.fileUtil = client;
        parser.fileStore = requester;

        // Each call gets its own cached thread pool, used for both subscribing and observing, so
        // parser work runs off the caller's thread.
        ExecutorService executorService = Executors.newCachedThreadPool();

        parser.executor = executorService;
        parser.httpClient = new app.media.Dispatcher(
                OfflineManager.this, 9, failureListener, false);
        parser.rootPath = htmlUrl;

        String cachePath = NetworkUtil.getCachePath(context);
        long startTime = System.currentTimeMillis();

        // The parser starts from a fresh config whose htmlUrl has its query removed.
        parser.config = new OfflineConfig();
        parser.config.setHtmlUrl(UrlUtils.stripQuery(htmlUrl));

        AvatarUploadChain chain =
                new AvatarUploadSource(new app.media.Dispatcher(
                        parser, 10, htmlUrl, false), 0);

        AdVideoPlayerHolder scheduler = ExecutorHolder.primary;
        // Both flatMap stages run on the per-call pool, and results switch to the main thread
        // before reaching the three subscribers, which receive startTime and the cache path.
        chain.subscribeOn(new ExecutorScheduler(executorService))
                .observeOn(new ExecutorScheduler(executorService))
                .flatMap(new DispatchTask(htmlUrl, 4, keywords, false), Integer.MAX_VALUE)
                .flatMap(new MultiCallback(parser, 22), Integer.MAX_VALUE)
                .observeOn(MainScheduler.getInstance())
                .subscribe(new CacheManager(17),
                        new CacheCheck(parser, cachePath, htmlUrl, startTime),
                        new CallbackTask(parser, startTime, htmlUrl, 3));
    }

    /**
     * 打开url对应的流：一天内更新过的缓存直接使用，否则请求网络
     */
    @Nullable
    public final InputStream openStream(String url, HashMap<String, String> extraHeaders, boolean mayCache) {
        // The opener reads cached files through the same store and requester; its config is
        // replaced only when the network path is taken.
        CachedFileOpener cachedFileOpener = new CachedFileOpener();
        cachedFileOpener.context = context;
        cachedFileOpener.cacheManager = store;
        cachedFileOpener.fileStore = requester;

        // Freshness uses the HTML asset's updateTime, and 86400000 ms is 24 hours, so a page
        // refreshed 23 hours ago is served from disk and one refreshed 25 hours ago is fetched
        // again.
        OfflineConfig cachedConfig = store.loadConfig(url);
        boolean isFresh;
        OfflineConfig.AssetConfig html;
        if (cachedConfig != null && (html = cachedConfig.getHtml()) != null
                && System.currentTimeMillis() - html.getUpdateTime() < 86400000L) {
            isFresh = true;
        } else {
            isFresh = false;
        }

        InputStream inputStream = null;
        FileInputStream cachedStream;
        // A fresh config whose cached file fails to open falls through to the network just like a
        // stale one.
        if (!isFresh || (cachedStream = cachedFileOpener.openCachedFile(url)) == null) {
            cachedStream = null;
        }
        if (cachedStream != null) {
            return cachedStream;
        }

        // While another call is fetching the same query-stripped URL, this returns null instead of
        // waiting.
        if (url != null && loadingUrls.contains(UrlUtils.stripQuery(url))) {
            return null;
        }

        if (url != null) {
            loadingUrls.add(UrlUtils.stripQuery(url));
        }

        cachedFileOpener.config = new OfflineConfig();
        cachedFileOpener.config.setHtmlUrl(UrlUtils.stripQuery(url));

        StreamCallback streamCallback = new StreamCallback(url);
        // When no response comes back, the cached file is tried regardless of its age.
        okhttp3.CallResponse fetched = client.fetch(context, url, extraHeaders, 5000L, streamCallback);
        Response response = fetched != null ? fetched.Ϳ : null;
        if (response == null) {
            inputStream = cachedFileOpener.openCachedFile(url);
        } else {
            final Headers headers = response.headers();
            int code = response.code();
            // A 304 reuses the cached file, saves the new headers and sets updateTime to now,
            // which restarts the 24-hour window; the body is not read, so the response is closed.
            if (code == 304) { // 缓存读取
                inputStream = cachedFileOpener.openCachedFile(url);
                if (inputStream != null) {
                    requester.saveHeaders(url, headers);
                    OfflineConfig config = store.loadConfig(url);
                    if (config != null && config.getHtml() != null) {
                        config.getHtml().setUpdateTime(System.currentTimeMillis());
                        store.cacheConfig(config);
                    }
                }

                response.close();
            } else if (code >= 200 && code < 300) { // 新的网络请求读取
                if (response.body() == null) {
                    response.close();
                } else {
                    if (mayCache) {
                        // 要缓存
                        requester.saveHeaders(url, headers);
                        inputStream = new ParseTask(
                                cachedFileOpener, url, response, streamCallback);
                    } else {
                        inputStream = new CachedResourceStream(response, streamCallback);
                    }
                }
            } else {
                // Any other status closes the response and returns null.
                response.close();
            }
        }


        // The URL is released on every path after the fetch, including failures.
        loadingUrls.remove(UrlUtils.stripQuery(url));

        return inputStream;
    }
}

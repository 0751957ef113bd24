/*
 * A TimerTask whose run() branches on kind, casting target and argument to different types in each
 * branch. Kind 0 filters AyetSdk.ރ through PendingTagFilter. A non-empty result is encoded and
 * passed to AyetSdk.ԭ with a MultiCallback; otherwise an AyetTimerTask is scheduled for 3000 ms
 * later. Kind 1 attaches a cache listener for a URL on the video proxy, submits a PrefetchTask to
 * the manager's executor and records its Future in pendingLoads. Any other kind sends a NoticMsg
 * through a PushSender.
 */
package app.offers.videoad;

import android.content.Context;

import com.ayetstudios.publishersdk.AyetSdk;
import com.danikula.videocache.ProxyCacheException;

import app.callback2.MultiCallback;
import app.analytics.PrefetchTask;
import app.common.CacheRemoveListener;
import app.common.VideoCacheManager;
import app.common.VideoProxyLoadTaskBean;
import app.net.core.PushSender;
import com.xb.topnews.net.bean.NoticMsg;
import app.proxy.FileCacheStore;
import ads.AdBroadcastHost;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

/**
 * 按 kind 分派执行的定时任务
 */
public final class PartialLoadTask extends TimerTask {
    /**
     * Chooses the branch in run(). The caller must pair it with a target and argument of the types
     * that branch casts to, or run() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public PartialLoadTask(int kind, Object TargetTask, Object argument) {
        this.kind = kind;
        this.target = TargetTask;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ArrayList aiVipHistories = PendingTagFilter.filter(AyetSdk.ރ);
                // Only a non-empty filtered list is encoded and sent. An empty list instead
                // schedules an AyetTimerTask, built from this task with code 2, on a new Timer
                // after 3000 ms.
                if (aiVipHistories.size() > 0) {
                    AdBroadcastHost sBoxParam = new AdBroadcastHost(1);
                    String messages = sBoxParam.encode(aiVipHistories);
                    AppContextHolder requestTask = (AppContextHolder) target;
                    Context appCompatActivity = (Context) requestTask.context;
                    MultiCallback callback = new MultiCallback(this, 10);
                    // The three values from AppContextHolder are passed on unchanged, and argument
                    // must be a String here.
                    AyetSdk.ԭ(appCompatActivity, "", "", ((String) this.argument), messages, "video_first_check", callback, requestTask.valueA, requestTask.valueB, requestTask.valueC);
                } else {
                    new Timer().schedule(new AyetTimerTask(this, 2), 3000);
                }
                break;
            case 1:
                final VideoCacheManager videoCacheManager = (VideoCacheManager) target;
                // Without an available network nothing is registered or prefetched.
                if (!NetworkUtil.isAvailable(videoCacheManager.context))
                    return;
                final String url = (String) this.argument;
                FileCacheStore proxyServer = videoCacheManager.proxyServer;
                // If the proxy server has not been created, the branch ends silently and no
                // prefetch is submitted.
                if (proxyServer == null) {
                    return;
                }
                final CacheRemoveListener broadcastReceiver = new CacheRemoveListener(videoCacheManager, url);
                Object[] params = {broadcastReceiver, url};
                for (Object param : params) {
                    Objects.requireNonNull(param);
                }
                // Both find calls and the listener add happen while holding proxyServer.lock.
                synchronized (proxyServer.lock) {
                    try {
                        if (proxyServer.find(url) != null) {
                            proxyServer.find(url).listeners.add(broadcastReceiver);
                        } else {
                            // When the proxy has no entry for the URL, the listener is not
                            // registered; its onProgress is called directly with null and 100.
                            broadcastReceiver.onProgress(null, 100);
                        }
                    } catch (ProxyCacheException e) {
                        // A ProxyCacheException from find is reported, and the prefetch below
                        // still runs.
                        FileCacheStore.LOGGER.report(e);
                    }
                }
                PrefetchTask fetchTask = new PrefetchTask(videoCacheManager, url);
                Future future = videoCacheManager.executor.submit(fetchTask);
                Hashtable<String, VideoProxyLoadTaskBean> tmp = videoCacheManager.pendingLoads;
                VideoProxyLoadTaskBean asyncTask = new VideoProxyLoadTaskBean();
                asyncTask.future = future;
                asyncTask.partialLoadingCallable = fetchTask;
                // pendingLoads is keyed by URL, so loading the same URL a second time replaces the
                // earlier entry. The earlier Future is not cancelled here.
                tmp.put(url, asyncTask);
                break;
            default:
                ((PushSender) this.target).send((NoticMsg) this.argument);
                break;
        }
    }
}

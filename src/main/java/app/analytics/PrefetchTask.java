/*
 * A Callable whose work depends on which constructor built it. Type 1 prefetches the start of a
 * video through the cache manager's proxy and always clears that key's tracking entries when done.
 * Type 0 hands a report request to the callback's executor, but only when its flag was true at
 * construction. Both paths return null, and the type 0 path does not wait for the submitted work.
 */
package app.analytics;

import android.net.TrafficStats;
import android.text.TextUtils;

import com.facebook.DeferredStepRunnable;
import com.google.ads.interactivemedia.v3.impl.ReportCollectionCallable;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import app.common.VideoCacheManager;

import core.ActivityResultCallback;
import ad.mediation.AdVideoHolderRef;

import data.AllianceLoadListener;

public final class PrefetchTask implements Callable {

    public final int type;

    public final Object owner;

    /**
     * For type 0 this decides whether anything is submitted. For type 1 it is a stop signal,
     * checked around each read.
     */
    public boolean flag;

    public final Object subject;

    public PrefetchTask(VideoCacheManager videoCacheManager, String str) {
        this.type = 1;
        this.owner = videoCacheManager;
        this.subject = str;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                if (this.flag) {
                    ActivityResultCallback activityResultCallback = (ActivityResultCallback) this.subject;
                    ReportCollectionCallable request = new ReportCollectionCallable(3, activityResultCallback, (AllianceLoadListener) this.owner);
                    ExecutorService executorService = AdVideoHolderRef.sharedExecutor;
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                    DeferredStepRunnable runnable = new DeferredStepRunnable(23, request, taskCompletionSource);
                    activityResultCallback.executor.execute(runnable);
                    // The task is fetched but its result is not awaited, so call returns before
                    // the request runs.
                    taskCompletionSource.getTask();
                }
                return null;
            default:
                String str = (String) this.subject;
                VideoCacheManager videoCacheManager = (VideoCacheManager) this.owner;
                InputStream inputStream = null;
                try {
                    String proxyUrl = videoCacheManager.proxyServer.getProxyUrl(str);
                    // With no proxy URL there is nothing to fetch. The key's pending and client
                    // entries are dropped so a later prefetch of the same key can start again.
                    if (TextUtils.isEmpty(proxyUrl)) {
                        videoCacheManager.pendingLoads.remove(str);
                        if (videoCacheManager.clients.containsKey(str)) {
                            videoCacheManager.clients.remove(str);
                        }
                        return null;
                    }
                    // Tags this thread's network traffic with its thread id for TrafficStats.
                    TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
                    URLConnection uRLConnectionOpenConnection = new URL(proxyUrl).openConnection();
                    // The range is inclusive, so at most 1048577 bytes are requested. That is
                    // about 2049 reads of the 512-byte buffer below.
                    uRLConnectionOpenConnection.setRequestProperty("Range", "bytes=0-1048576");
                    inputStream = uRLConnectionOpenConnection.getInputStream();
                    byte[] bArr = new byte[512];
                    // Read through the proxy until the requested range is consumed or the flag is set.
                    while (!this.flag && inputStream.read(bArr) != -1) {
                        // If the flag is raised during a read, partial cache files for the key are
                        // deleted, and the loop condition then ends the read.
                        if (this.flag) {
                            videoCacheManager.deleteIncompleteFiles(videoCacheManager.context, str);
                        }
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a bad URL or an I/O error, discards the partial cache
                    // files for the key.
                    videoCacheManager.deleteIncompleteFiles(videoCacheManager.context, str);
                } finally {
                    // This runs on every path, so the key is always released from both maps
                    // whether the read finished, stopped early or failed.
                    if (videoCacheManager.clients.containsKey(str)) {
                        videoCacheManager.clients.remove(str);
                    }
                    if (videoCacheManager.pendingLoads.containsKey(str)) {
                        videoCacheManager.pendingLoads.remove(str);
                    }
                    // This covers paths where an exception skipped the close in the try block.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception unused) {
                        }
                    }
                }
                return null;
        }
    }

    public PrefetchTask(boolean z, ActivityResultCallback activityResultCallback, AllianceLoadListener allianceLoadListener) {
        this.type = 0;
        this.flag = z;
        this.subject = activityResultCallback;
        this.owner = allianceLoadListener;
    }
}

/*
 * Sends analytics and stats events to background threads for buffering, upload and flushing, and
 * also holds Crashlytics collection state and transport event scheduling on instances built in
 * other ways. initAnalytics or initStats must run before the matching send, submit or flush call,
 * which otherwise throw IllegalStateException. Each init builds an instance whose generic fields
 * hold an uploader, an in-memory store, a backup location and two single-thread executors: one
 * thread buffers or writes incoming events, the other runs upload tasks. The flush methods copy
 * the keys of stored entries and queue one upload task per key on the upload thread. compress and
 * the two JSON builders are helpers that wrap event payloads for upload.
 */
package app.stats;

import ui.fab.ForceCoverClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.DeferredActions;
import com.facebook.DeferredStepRunnable;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FiveSlotHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AppConfigManager;
import com.calvedor.app.TaskRunnable;

import analytics.events.EventUploader;
import analytics.events.JavascriptRunnable;
import analytics.events.StatEvent;
import app.config.AppSettings;
import app.dispatch3.DispatchTask;
import app.filelog.FileEventLog;
import app.image3.AppBridgeHandler;
import app.misc.CacheKeyUtil;
import app.storage.FileBackupStore;
import app.storage.JsonEntity;
import app.storage.MemoryBackupStore;
import transport.event.Encoding;
import transport.event.ErrorListener;
import transport.event.Event;
import transport.event.Priority;
import transport.event.Transformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import transport.runtime.AdVideoListener;
import transport.runtime.ApiRequest;
import transport.runtime.ApiRequestBuilder;
import transport.runtime.OnItemClickListener;
import transport.runtime.RequestFactory;
import transport.runtime.TelegramClickListener;

import transport.scheduling.EventScheduler;

import reveal.TelegramDialogShowListener;

import app.widget.BaseHolder;

import app.login.LoginPlatform;

public final class StatsDispatcher implements LoginPlatform {
    public static StatsDispatcher instance;
    public static StatsDispatcher analyticsHelper;
    public static StatsDispatcher statsHelper;
    /**
     * These five Object fields hold different types depending on which constructor or init method
     * built the instance, and each method casts them back to the types its own path stored. A
     * method called on an instance built another way fails with ClassCastException.
     */
    public Object lock;
    public Object executor;
    public Object listeners;
    public Object collectionEnabled;
    public Object handler;
    /** Stats role: the file log events are written to first (a FileEventLog). */
    public Object fileLog;
    /** Stats role: the in-memory store events fall back to (a MemoryBackupStore). */
    public Object backupStore;

    /**
     * Mode 2 stores three Path objects and BaseHolder.DEFAULT. Any other mode sets up a lock
     * object, a DispatchTask bound to this instance, two lists and a main-thread handler, which is
     * what removeListener expects.
     */
    public StatsDispatcher(int mode, boolean flag) {
        switch (mode) {
            case 2:
                // Mode 2 only holds three paths and a default value.
                this.lock = new Path();
                this.handler = new Path();
                this.listeners = new Path();
                this.collectionEnabled = BaseHolder.DEFAULT;
                return;
            default:
                this.lock = new Object();
                this.executor = new DispatchTask(this, 3);
                this.listeners = new ArrayList();
                this.collectionEnabled = new ArrayList();
                // Bound to the main looper, so work posted through this handler runs on the UI
                // thread.
                this.handler = new Handler(Looper.getMainLooper());
                return;
        }
    }

    /**
     * Leaves every field null; initAnalytics and initStats fill in the fields their static methods
     * read.
     */
    public StatsDispatcher() {}

    /**
     * Resolves whether Crashlytics data collection is enabled, and completes the listeners task at
     * once if it is. Both task fields start uncompleted.
     */
    public StatsDispatcher(TelegramDialogShowListener adAvailabilityNotifier) {
        this.lock = new Object();
        this.listeners = new TaskCompletionSource();
        this.executor = new TaskCompletionSource();
        adAvailabilityNotifier.ensureActive();
        Context context = adAvailabilityNotifier.context;
        this.handler = adAvailabilityNotifier;
        SharedPreferences sharedPrefs = context.getSharedPreferences("com.google.firebase.crashlytics", 0);
        Boolean firebaseFlag = null;
        // Checking contains first tells a stored value apart from no value, so the default passed
        // to getBoolean is never what gets used.
        if (sharedPrefs.contains("firebase_crashlytics_collection_enabled")) {
            firebaseFlag = sharedPrefs.getBoolean("firebase_crashlytics_collection_enabled", true);
        }
        if (firebaseFlag == null) {
            // Fall back to the manifest meta-data when no preference was stored.
            Boolean manifestFlag = null;
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // Flag 128 is PackageManager.GET_META_DATA; without it metaData would not be
                    // filled in and the manifest key could not be found.
                    ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 128);
                    if (appInfo != null) {
                        BaseBundle meta = appInfo.metaData;
                        if (meta != null) {
                            if (meta.containsKey("firebase_crashlytics_collection_enabled")) {
                                manifestFlag = appInfo.metaData.getBoolean("firebase_crashlytics_collection_enabled");
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (manifestFlag != null) {
                firebaseFlag = Boolean.TRUE.equals(manifestFlag);
            }
        }
        // Null here means neither the stored preference nor the manifest set a value;
        // isCollectionEnabled then asks the handler each time it is called.
        this.collectionEnabled = firebaseFlag;
        synchronized (this.lock) {
            // trySetResult does not throw if the task is already complete, so repeating this step
            // is harmless.
            if (isCollectionEnabled()) {
                ((TaskCompletionSource) this.listeners).trySetResult(null);
            }
        }
    }

    /**
     * Builds the analytics helper that sendAnalytics and flushAnalytics use: lock is the uploader's
     * handler, listeners the in-memory store, handler the backup folder, executor the upload thread
     * and collectionEnabled the thread that buffers the entries.
     */
    public static void initAnalytics(Context context) {
        StatsDispatcher helper = new StatsDispatcher();
        helper.lock = AppBridgeHandler.getInstance();
        helper.listeners = newMemoryStore();
        // Backup files live in an "analytics" folder under the app's files directory;
        // flushAnalytics lists this folder for entries to upload.
        helper.handler = new FileBackupStore(new File(context.getFilesDir(), "analytics").getPath(), "analytics");
        helper.executor = Executors.newSingleThreadExecutor();
        // Two separate single-thread executors: buffering runs in submission order on one, and
        // uploads run in order on the other without holding buffering up.
        helper.collectionEnabled = Executors.newSingleThreadExecutor();
        analyticsHelper = helper;
    }

    /**
     * Builds the stats helper that submitStats, submitFilteredStats and flushStats use: lock is the
     * uploader, listeners (also backupStore) the in-memory store, fileLog the file events go to
     * first, executor the upload thread and collectionEnabled the thread that writes the events.
     */
    public static void initStats(Context context) {
        StatsDispatcher helper = new StatsDispatcher();
        MemoryBackupStore memory = newMemoryStore();
        helper.lock = new CacheKeyUtil(0);
        helper.listeners = memory;
        // Both fields point to the same store, so entries written through backupStore are the ones
        // flushStats finds through listeners.
        helper.backupStore = memory;
        // Events are appended to "stat_store.txt" inside a "stat" folder under the files
        // directory.
        helper.fileLog = new FileEventLog(new File(context.getFilesDir(), "stat").getPath(), "stat_store.txt");
        helper.executor = Executors.newSingleThreadExecutor();
        helper.collectionEnabled = Executors.newSingleThreadExecutor();
        statsHelper = helper;
        // flushStats uploads the log files of the same folder that were moved aside for upload.
        stats.StatsDispatcher.instance.uploadStore = new upload.UploadStore(new File(context.getFilesDir(), "stat").getPath());
        stats.StatsDispatcher.instance.client = new client.UploadClient(CacheKeyUtil.getStatUrl());
    }

    /**
     * Each store starts with an empty buffer and two empty tables; the flush methods read only the
     * keys of inactiveEntries.
     */
    private static MemoryBackupStore newMemoryStore() {
        MemoryBackupStore memory = new MemoryBackupStore(0);
        memory.buffer = new StringBuffer();
        memory.activeEntries = new Hashtable();
        memory.inactiveEntries = new Hashtable();
        return memory;
    }

    /**
     * Fails fast when analytics is not initialized; otherwise the request is handed to the
     * buffering thread and the call returns without waiting.
     */
    public static void sendAnalytics(final JsonEntity request) {
        checkAnalyticsInit();
        ((ExecutorService)analyticsHelper.collectionEnabled).execute(new DeferredActions(request, 8));
    }

    /**
     * Runs the uploader on the event-writing thread, in submission order with other submitted
     * batches.
     */
    public static void submitStats(final StatEvent[] events) {
        checkStatsInit();
        ((ExecutorService)statsHelper.collectionEnabled).execute(new EventUploader(events));
    }

    /**
     * Filtering runs on the caller's thread against the remote configuration, and the uploader
     * goes to the upload thread rather than the writing thread that submitStats uses. For example,
     * three events with only one enabled yield a one-element array; with none enabled an empty
     * array is still queued.
     */
    public static void submitFilteredStats(final StatEvent[] events) {
        checkStatsInit();
        // Only events enabled by the remote configuration are uploaded.
        ArrayList<StatEvent> filtered = new ArrayList<>();
        for (StatEvent event : events) {
            if (AppConfigManager.getInstance(NewsApplication.getInstance()).isUploadLogEnabled(event.getEventName())) {
                filtered.add(event);
            }
        }
        EventUploader uploader = new EventUploader();
        uploader.events = filtered.toArray(new StatEvent[filtered.size()]);
        ((ExecutorService)statsHelper.executor).execute(uploader);
    }

    /**
     * Thrown as IllegalStateException so a call before initAnalytics fails at the call site rather
     * than on a background thread.
     */
    public static void checkAnalyticsInit() {
        if (analyticsHelper == null) {
            throw new IllegalStateException("AnalyticsHelp not initialized");
        }
    }

    public static void checkStatsInit() {
        if (statsHelper == null) {
            throw new IllegalStateException("StatsHelp not initialized");
        }
    }

    /**
     * Queues one upload task per inactive in-memory entry, then one per backup file ready for
     * upload, all on the single upload thread in that order.
     */
    public static void flushAnalytics() {
        checkAnalyticsInit();
        MemoryBackupStore memory = (MemoryBackupStore) analyticsHelper.listeners;
        // Keys are copied into a list before any task is queued, so the entries handled are the
        // ones present at the moment of the call.
        ArrayList<String> memKeys = new ArrayList<>();
        Enumeration<String> keys = memory.inactiveEntries.keys();
        while (keys.hasMoreElements()) {
            memKeys.add(keys.nextElement());
        }
        for (String mid : memKeys) {
            DeferredStepRunnable task = new DeferredStepRunnable((AppBridgeHandler)analyticsHelper.lock, (MemoryBackupStore)analyticsHelper.listeners, mid);
            ((ExecutorService)analyticsHelper.executor).execute(task);
        }
        ArrayList<String> fileKeys;
        String directory = ((FileBackupStore)analyticsHelper.handler).directory;
        // A null directory or a folder that does not exist yields no file tasks and no error.
        if (directory == null) {
            fileKeys = new ArrayList<>();
        } else {
            File dir = new File(directory);
            fileKeys = new ArrayList<>();
            if (dir.exists()) {
                for (File file : dir.listFiles()) {
                    // Only finished upload files qualify: "upload_1" is picked, while
                    // "upload_1.tmp" and "cache_1" are skipped.
                    if (file.getName().startsWith("upload") && !file.getName().endsWith(".tmp")) {
                        fileKeys.add(file.getName());
                    }
                }
            }
        }
        for (String key : fileKeys) {
            DeferredStepRunnable task = new DeferredStepRunnable((AppBridgeHandler)analyticsHelper.lock, (FileBackupStore)analyticsHelper.handler, key);
            ((ExecutorService)analyticsHelper.executor).execute(task);
        }
    }

    /**
     * Same key snapshot as flushAnalytics, but each in-memory entry is uploaded through the
     * CacheKeyUtil uploader.
     */
    public static void flushStats() {
        checkStatsInit();
        MemoryBackupStore memory = (MemoryBackupStore) ((StatsDispatcher)statsHelper).listeners;
        ArrayList<String> memKeys = new ArrayList<>();
        Enumeration<String> keys = memory.inactiveEntries.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            memKeys.add(key);
        }
        for (String mid : memKeys) {
            JavascriptRunnable task = new JavascriptRunnable((CacheKeyUtil)((StatsDispatcher)statsHelper).lock, (MemoryBackupStore)((StatsDispatcher)statsHelper).listeners, mid);
            ((ExecutorService)((StatsDispatcher)statsHelper).executor).execute(task);
        }
        ((ExecutorService)((StatsDispatcher)statsHelper).collectionEnabled).execute(new TaskRunnable(7));
    }

    /**
     * Gzips the bytes in memory and returns null on any exception. Empty input still yields a
     * valid gzip stream holding only the header and trailer.
     */
    public static byte[] compress(byte[] input) {
        GZIPOutputStream gzip = null;
        try {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(result);
            gzip.write(input);
            gzip.flush();
            gzip.close();
            return result.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (gzip != null) {
                try {
                    // A second close on a GZIPOutputStream that is already closed does nothing, so
                    // this only matters when writing failed before the first close.
                    gzip.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns an object holding uid, country_code and a "stats" array of the parsed event strings.
     * Key order follows the HashMap, so it is not fixed.
     */
    public static String buildStatsJson(String[] events) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("uid", AppSettings.getUid());
        parameters.put("country_code", AppSettings.getCountryCode());
        JsonObject obj = new JsonObject();
        for (Map.Entry entry : parameters.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Values of other types, including null, are skipped; a null uid means no "uid" key in
            // the output.
            if (value instanceof String) {
                obj.addProperty(key, (String) value);
            } else if (value instanceof Boolean) {
                obj.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                obj.addProperty(key, (Number) value);
            } else if (value instanceof Character) {
                obj.addProperty(key, (Character) value);
            }
        }
        JsonArray array = new JsonArray();
        for (String str : events) {
            try {
                array.add(new JsonParser().parse(str));
            } catch (Exception ignored) {
            }
        }
        obj.add("stats", array);
        return obj.toString();
    }

    /**
     * Same header as buildStatsJson, but each event is serialized with toJsonTree and any failure
     * there propagates to the caller.
     */
    public static String buildEventJson(StatEvent[] events) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("uid", AppSettings.getUid());
        parameters.put("country_code", AppSettings.getCountryCode());
        JsonObject obj = new JsonObject();
        for (Map.Entry entry : parameters.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                obj.addProperty(key, (String) value);
            } else if (value instanceof Boolean) {
                obj.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                obj.addProperty(key, (Number) value);
            } else if (value instanceof Character) {
                obj.addProperty(key, (Character) value);
            }
        }
        JsonArray array = new JsonArray();
        for (StatEvent event : events) {
            array.add(event.toJsonTree());
        }
        obj.add("stats", array);
        return obj.toString();
    }

    public void removeListener(ForceCoverClickListener listener) {
        // Valid only on instances from the mode constructor's default branch, where lock is a
        // plain Object and listeners an ArrayList.
        synchronized (this.lock) {
            ((ArrayList) this.listeners).remove(listener);
        }
    }

    /**
     * Locks on this instance, not on lock. A stored flag wins; otherwise the handler's current
     * setting is used.
     */
    public synchronized boolean isCollectionEnabled() {
        Boolean bool = (Boolean) this.collectionEnabled;
        if (bool != null) {
            return bool;
        }
        return ((TelegramDialogShowListener) this.handler).isDataCollectionEnabled();
    }

    /**
     * Here lock holds the base request, handler the event name, collectionEnabled the payload
     * transformer, listeners the encoding and executor the clock and scheduler holder.
     */
    public void enqueueEvent(Event event, ErrorListener listener) {
        ApiRequest request = (ApiRequest) this.lock;
        String eventName = (String) this.handler;
        Transformer transform = (Transformer) this.collectionEnabled;
        // A missing transformer, backendName or priority throws NullPointerException before
        // anything is built or scheduled.
        if (transform == null) {
            throw new NullPointerException("Null transformer");
        }
        Encoding transport = (Encoding) this.listeners;
        AdVideoListener relay = (AdVideoListener) this.executor;
        ApiRequestBuilder builder = RequestFactory.newBuilder();
        String backendName = request.backendName;
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        builder.backendName = backendName;
        Priority priority = event.priority;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        builder.priority = priority;
        builder.extras = request.extras;
        // The new request keeps the base backendName and extras but takes its priority from the
        // event.
        ApiRequest request2 = builder.build();
        FiveSlotHolder eventBuilder = new FiveSlotHolder();
        eventBuilder.Ԭ = new HashMap();
        // Both clocks are read at enqueue time, so the recorded times mark when the event was
        // queued, not when it is stored.
        eventBuilder.Ԫ = relay.eventClock.getTime();
        eventBuilder.ԫ = relay.uptimeClock.getTime();
        eventBuilder.Ϳ = eventName;
        // The payload is passed through the transformer and the resulting bytes are paired with
        // the encoding.
        eventBuilder.ԩ = new TelegramClickListener(transport, (byte[]) transform.apply(event.payload));
        eventBuilder.Ԩ = null;
        OnItemClickListener request3 = eventBuilder.ԩ();
        EventScheduler backend = (EventScheduler) relay.scheduler;
        // Scheduling is handed to the scheduler's own executor, and the listener goes with the
        // request.
        backend.executor.execute(new com.fyber.fairbid.ScheduleEventRunnable(backend, request2, listener, request3, 4));
    }
}

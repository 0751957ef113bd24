package stats;

import android.util.Log;

import com.calvedor.app.NewsApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import analytics.events.EventUploader;
import analytics.events.StatEvent;
import app.storage.FileBackupStore;
import app.storage.JsonEntity;
import app.storage.MemoryBackupStore;

/**
 * Where the app hands its statistics events. Stat events are queued and uploaded in batches on
 * one background thread (to the "stat" host's /api/stat, by EventUploader); analytics entities are
 * kept in memory (recentAnalytics) and logged. Nothing here blocks the caller.
 */
public final class StatsDispatcher {
    private static final String TAG = "StatsDispatcher";

    /** How many analytics entities are kept. */
    private static final int MAX_ANALYTICS = 200;

    /** Stat events waiting for the next upload. */
    private static final List<StatEvent> pending = new ArrayList<>();

    /** The latest analytics entities, oldest first. */
    public static final List<JsonEntity> recentAnalytics = new ArrayList<>();

    /** The stores that keep log text between uploads. */
    public static final Backups backups = new Backups();

    /** The thread uploads run on. */
    public static final Uploader uploader = new Uploader();

    private static ScheduledExecutorService timer;

    /** The upload state: the memory store, the upload thread, and the upload store and client. */
    public static final StatsDispatcher instance = new StatsDispatcher();

    /**
     * These fields point at the shared static stores, so every holder of instance sees the same
     * memory store and upload thread.
     */
    public final Object backupStore = backups.memoryStore;
    public final Object executor = uploader.executor;
    public Object uploadStore;
    public Object client;


    public static final class Backups {
        public final MemoryBackupStore memoryStore = new MemoryBackupStore(0);
        public final FileBackupStore fileStore;

        Backups() {
            // The buffer and tables are set here, before the store is reachable through instance.
            memoryStore.buffer = new StringBuffer();
            memoryStore.activeEntries = new Hashtable();
            memoryStore.inactiveEntries = new Hashtable();
            NewsApplication app = NewsApplication.getInstance();
            // Uses the JVM temp folder when the application object is not there yet.
            File dir = new File(app != null ? app.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "stat_log");
            // An existing folder is fine here; mkdirs then returns false and nothing else happens.
            dir.mkdirs();
            fileStore = new FileBackupStore(dir.getPath(), "stat");
        }
    }

    public static final class Uploader {
        /**
         * One thread, so batches upload one at a time, in the order flushPending handed them over.
         */
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Queues the stat events for the next upload.
     */
    public static void dispatch(StatEvent... events) {
        // Null or empty input does nothing, not even a flush; null elements are skipped below.
        if (events == null || events.length == 0) {
            return;
        }
        synchronized (pending) {
            for (StatEvent event : events) {
                if (event != null) {
                    pending.add(event);
                }
            }
        }
        // Every dispatch flushes at once, so events wait in the queue only until the next flush.
        flushPending();
    }

    public static void dispatchAll(StatEvent[] events) {
        dispatch(events);
    }

    public static void report(StatEvent... events) {
        dispatch(events);
    }

    public static void reportNow(StatEvent[] events) {
        dispatch(events);
    }

    public static void reportAction(StatEvent[] events) {
        dispatch(events);
    }

    public static void sendEvents(StatEvent[] events) {
        dispatch(events);
    }

    /**
     * Keeps an analytics entity (the latest MAX_ANALYTICS) and logs it.
     */
    public static void dispatch(JsonEntity entity) {
        if (entity == null) {
            return;
        }
        // The list itself is the lock; readers of recentAnalytics must take the same lock.
        synchronized (recentAnalytics) {
            recentAnalytics.add(entity);
            // The oldest go first: with a cap of 200, the 201st add drops index 0.
            while (recentAnalytics.size() > MAX_ANALYTICS) {
                recentAnalytics.remove(0);
            }
        }
        // Logged outside the lock, so building the JSON does not hold up other dispatchers.
        Log.d(TAG, entity.toJson());
    }

    public static void dispatchEvent(JsonEntity entity) {
        dispatch(entity);
    }

    public static void track(JsonEntity entity) {
        dispatch(entity);
    }

    /**
     * Uploads everything queued, as one batch, on the upload thread.
     */
    public static void flushPending() {
        final StatEvent[] batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // Copied and cleared under the lock, so events added meanwhile go to the next batch
            // and none is sent twice.
            batch = pending.toArray(new StatEvent[0]);
            pending.clear();
        }
        EventUploader upload = new EventUploader();
        upload.events = batch;
        // The upload runs off the caller's thread; a RuntimeException from it is logged together
        // with the batch.
        uploader.executor.execute(() -> {
            try {
                upload.run();
            } catch (RuntimeException e) {
                // A batch that could not be handed back for a retry is dropped.
                Log.w(TAG, "stat upload failed: " + Arrays.toString(batch), e);
            }
        });
    }

    /**
     * Drops the stat events not uploaded yet.
     */
    public static void clearCaches() {
        // Batches already handed to the upload thread are not affected.
        synchronized (pending) {
            pending.clear();
        }
    }

    /**
     * Uploads what is queued every minute from now on (once scheduled, later calls do nothing).
     */
    public static synchronized void schedule() {
        // The method lock and the null check together start the timer only once.
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
            // The first run comes 60 s after scheduling, and each delay counts from the end of the
            // previous run.
            timer.scheduleWithFixedDelay(StatsDispatcher::flushPending, 60L, 60L, TimeUnit.SECONDS);
        }
    }

    /**
     * Starts uploading: what is queued goes now, the rest every minute.
     */
    public static void start() {
        // The timer is set up before the first flush.
        schedule();
        flushPending();
    }
}

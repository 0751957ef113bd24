/*
 * Holds per-process SDK state: settings, a fixed-size worker pool, a session carrying the app id
 * and a persisted generated user id, and the shared DeviceInfo2. The no-argument constructor, used
 * for INSTANCE, leaves device info and pool null. The two-argument constructor sets everything up,
 * falling back to the same settings and a null pool when WebView is unavailable.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ad.ForceCoverClickListener;
import app.concurrent.NamedThreadFactory;
import app.dispatch2.Dispatcher;
import app.error.CapabilityError;
import app.log.Logger;
import app.util.BitmapFileUtils;

public final class Fyber {
    public static final Fyber INSTANCE = new Fyber();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public final com.fyber.FyberSettings config;
    public final DeviceInfo2 deviceInfo;
    public final WorkerPool executor;
    public ForceCoverClickListener requestParams;
    public Dispatcher userState;
    public ForceCoverClickListener session;
    /** The SDK's configuration values, by key. */
    public final java.util.Map<com.fyber.FyberConfigKey, Object> Ϳ = new java.util.HashMap<>();

    public Fyber() {
        this.config = com.fyber.FyberSettings.Ԩ;
        this.deviceInfo = null;
        this.executor = null;
        this.requestParams = ForceCoverClickListener.DEFAULT;
    }

    public Fyber(String appId, Context context) {
        String userId;
        if (DeviceInfo2.isWebViewAvailable()) {
            this.config = new com.fyber.FyberSettings();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            LinkedBlockingQueue workQueue = new LinkedBlockingQueue();
            NamedThreadFactory threadFactory = new NamedThreadFactory(1);
            int i = WorkerPool.POOL_SIZE;
            // Core and maximum size are both POOL_SIZE, with zero keep-alive and an unbounded
            // queue, so extra tasks wait in the queue.
            this.executor = new WorkerPool(i, i, 0L, timeUnit, workQueue, threadFactory);
            this.userState = new Dispatcher(29);
        } else {
            // In this branch userState is left null along with the executor.
            CapabilityError.DEVICE_NOT_SUPPORTED.getDescription();
            Logger logger = Logger.INSTANCE;
            this.config = com.fyber.FyberSettings.Ԩ;
            this.executor = null;
        }
        this.requestParams = ForceCoverClickListener.DEFAULT;
        ForceCoverClickListener ForceCoverClickListener = new ForceCoverClickListener(1);
        // The app id is trimmed; a null id stays null.
        ForceCoverClickListener.appId = appId == null ? null : appId.trim();
        // Holding the StatusBarUtils class lock keeps concurrent constructions from each
        // generating and storing a different id.
        synchronized (StatusBarUtils.class) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("FyberPreferences", 0);
            userId = sharedPreferences.getString("STATE_GENERATED_USERID_KEY", null);
            if (userId == null) {
                // Runs only when no id is stored yet. The random UUID is replaced by its SHA-1
                // unless hashing gave null or nosha1, and it is saved with commit, which writes
                // before returning.
                userId = UUID.randomUUID().toString();
                String sha1 = BitmapFileUtils.sha1(userId);
                if (sha1 != null && !sha1.equals("nosha1")) {
                    userId = sha1;
                }
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("STATE_GENERATED_USERID_KEY", userId);
                edit.commit();
            }
        }
        ForceCoverClickListener.userId = userId;
        this.session = ForceCoverClickListener;
        // Reuses the process-wide DeviceInfo2, creating it on first use.
        this.deviceInfo = DeviceInfo2.getInstance(context);
    }
}

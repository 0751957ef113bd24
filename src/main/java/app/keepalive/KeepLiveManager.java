package app.keepalive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.xb.topnews.live.AppPPushService;
import com.xb.topnews.live.EmptyActivity;

import app.dispatch4.CallbackDispatcher;

/**
 * Keeps the push process alive: holds the keep-alive settings ({@link #state}, {@link #config},
 * {@link #interval}, all off until set), the screen state and the time the foreground push
 * service last started, and restarts that service when asked.
 */
public final class KeepLiveManager {

    /**
     * Volatile so that a thread reading the instance outside the lock sees it fully built.
     */
    private static volatile KeepLiveManager instance;

    /** Keep-live on/off, block-kill and the job interval. */
    public final KeepLiveState state = new KeepLiveState();
    /** Whether the notification heartbeat is on. */
    public final KeepLiveState config = new KeepLiveState();
    /** The watchdog alarm interval. */
    public final KeepLiveState interval = new KeepLiveState();

    /** When the foreground push service last started (ms), 0 while it is not running. */
    public long lastTime;
    /**
     * The screen is taken as on until something reports otherwise.
     */
    public boolean screenOn = true;
    /** Reads the "live_preferences.xml" flags; null until someone sets it. */
    public CallbackDispatcher foregroundHelper;
    public Application application;

    /**
     * The second null check inside the lock keeps two racing threads from each making an instance.
     */
    public static KeepLiveManager getInstance() {
        if (instance == null) {
            synchronized (KeepLiveManager.class) {
                if (instance == null) {
                    instance = new KeepLiveManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public static boolean isOppoDevice() {
        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER may be null; lower-casing lets any capitalisation of the name match.
        return manufacturer != null && manufacturer.toLowerCase().contains("oppo");
    }

    public static boolean isScreenInteractive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no power service the screen counts as interactive.
        return pm == null || pm.isInteractive();
    }

    /** Starts the starter service, which brings the push service to the foreground. */
    public static void restartPushService(Context context) {
        try {
            context.startService(new Intent(context, AppPPushService.class));
        } catch (Exception e) {
            // background start not allowed: the next alarm tries again
        }
    }

    /** Shows the untouchable EmptyActivity for a second, which lifts the process priority. */
    public static void sendHeartbeat() {
        // Before init there is no application to start the activity from, so no heartbeat is sent.
        Application app = getInstance().application;
        if (app == null) {
            return;
        }
        Intent intent = new Intent(app, EmptyActivity.class);
        // NEW_TASK is required to start an activity from an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The show duration is in milliseconds: 1000L is one second.
        intent.putExtra("extra.show_duration", 1000L);
        try {
            app.startActivity(intent);
        } catch (Exception e) {
            // not allowed from the background
        }
    }
}

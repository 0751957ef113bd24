package sessionregistry;

import android.content.Context;

import java.lang.ref.WeakReference;

import sessions.TrackedSession;

/**
 * Watches whether the device is locked for the visibility passes; while active, a change of the
 * lock state is passed on to every tracked session.
 */
public final class DeviceLockMonitor {
    public static final DeviceLockMonitor instance = new DeviceLockMonitor();

    public WeakReference<Context> contextRef = new WeakReference<>(null);
    public boolean active;
    public boolean deviceLocked;

    /** Called with the new lock state before deviceLocked is overwritten with it. */
    public void updateState(boolean active, boolean locked) {
        // Nothing is sent while inactive or when the state has not changed. deviceLocked itself is
        // not written here; the caller updates it after this call.
        if (!active || locked == deviceLocked) {
            return;
        }
        SessionRegistry registry = SessionRegistry.instance;
        // Stays null until a session is registered.
        if (registry == null) {
            return;
        }
        for (TrackedSession session : registry.sessions) {
            session.deviceLocked = locked;
        }
    }
}

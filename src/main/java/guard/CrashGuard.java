package guard;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps a failing component from running again: once an object (or class) reported an error, it
 * counts as crashing and callers skip it for the rest of the process.
 */
public final class CrashGuard {
    private static final Set<Object> crashing = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashGuard() {
    }

    public static boolean isCrashing(Object o) {
        return o != null && crashing.contains(o);
    }

    public static boolean isBlocked(Object o) {
        return isCrashing(o);
    }

    public static boolean isObjectCrashing(Object o) {
        return isCrashing(o);
    }

    /**
     * Marks the object as crashing and logs the error.
     */
    public static void handle(Object o, Throwable e) {
        if (o != null) {
            crashing.add(o);
        }
        Log.w("CrashGuard", "disabled " + o, e);
    }

    public static void report(Object o, Throwable e) {
        handle(o, e);
    }

    public static void handleThrowable(Object o, Throwable e) {
        handle(o, e);
    }
}

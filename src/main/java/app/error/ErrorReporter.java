package app.error;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Guard for code that must never bring the app down: a block asks {@link #isDisabled} (or
 * {@link #shouldSkip}) before it runs and hands any failure to {@link #report}; from then on the
 * object (or class) that failed is skipped.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    /**
     * Weak keys let a failed object still be collected, and its mark goes with it; membership uses
     * equals and hashCode.
     */
    private static final Set<Object> failedObjects =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    private ErrorReporter() {
    }

    /** True once owner (an object or a class) has failed. */
    public static boolean isDisabled(Object owner) {
        return owner != null && failedObjects.contains(owner);
    }

    public static boolean shouldSkip(Object owner) {
        return isDisabled(owner);
    }

    /** Records that owner failed with error, so that its guarded blocks are skipped from now on. */
    public static void report(Object owner, Throwable error) {
        // A null owner is only logged, and nothing is disabled.
        if (owner != null) {
            failedObjects.add(owner);
        }
        Log.w(TAG, "disabled after failure: " + owner, error);
    }
}

package tracking;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the URLs whose fetch is under way.
 */
public final class RequestTracker {
    /**
     * A set, so two fetches of one URL share a single entry, and the first finish clears it for
     * both.
     */
    private static final Set<String> RUNNING = Collections.synchronizedSet(new HashSet<>());

    private RequestTracker() {
    }

    public static void start(String url) {
        // A null URL is never tracked and never reported as running.
        if (url != null) {
            RUNNING.add(url);
        }
    }

    /** The fetch of the URL is over (done or failed). */
    public static void finish(String url) {
        if (url != null) {
            RUNNING.remove(url);
        }
    }

    public static boolean isRunning(String url) {
        return url != null && RUNNING.contains(url);
    }
}

package interstitial;

/**
 * A small counter record with several users: the app-wide instance counts the unread
 * notifications shown on the launcher badge (count); the crash settings keep a limit in value;
 * the coroutine scheduler keeps a task's mode in mode (0 non-blocking, 1 blocking).
 */
public final class BadgeCounter {
    private static BadgeCounter instance;

    /** The launcher badge count (only the app-wide instance uses it). */
    public int count;
    /**
     * value and mode are fixed at construction; only count changes.
     */
    public final int value;
    public final int mode;

    public BadgeCounter(int value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    /**
     * Made lazily under the class lock, so all callers share one instance that starts at 0.
     */
    public static synchronized BadgeCounter getInstance() {
        if (instance == null) {
            instance = new BadgeCounter(0, 0);
        }
        return instance;
    }

    @Override
    public String toString() {
        return "BadgeCounter[value=" + value + ", mode=" + mode + "]";
    }
}

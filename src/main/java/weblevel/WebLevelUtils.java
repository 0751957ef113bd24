package weblevel;

/**
 * The levels of trust the app gives a web page, as bits of the flags its host has in the keyword
 * stats (AdHelper.getUrlFlags): 1 the page gets the user's id, 2 the page may open the app's
 * links, 4 the page is the app's own and is opened signed in (its url carries the login).
 */
public final class WebLevelUtils {
    public static final long LEVEL_USER_ID = 0x1L;
    public static final long LEVEL_APP_LINKS = 0x2L;
    public static final long LEVEL_LOGIN = 0x4L;

    private WebLevelUtils() {
    }

    /** Whether a page with these flags is opened signed in. */
    public static boolean requiresLogin(long flags) {
        // This is the same as matchesLevel(flags, LEVEL_LOGIN).
        return (flags & LEVEL_LOGIN) == LEVEL_LOGIN;
    }

    /** Whether the flags hold every bit of level. */
    public static boolean matchesLevel(long flags, long level) {
        // A level of several bits needs all of them, and level 0 always matches. For example,
        // flags 5 match 1 and 4 but not 3.
        return (flags & level) == level;
    }
}

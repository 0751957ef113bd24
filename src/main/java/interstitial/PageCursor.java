/*
 * Captures a cursor and, once at construction, its size as the limit.
 */
package interstitial;

public final class PageCursor {
    public final int limit;

    public final LoginPlatform cursor;

    public PageCursor(LoginPlatform lockScreenCursor) {
        cursor = lockScreenCursor;
        limit = lockScreenCursor.size;
    }

}

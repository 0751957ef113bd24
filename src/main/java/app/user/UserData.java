package app.user;

import android.location.Location;

import java.util.Calendar;
import java.util.HashMap;

/**
 * What the offer-wall requests tell about the user (key to value), with its last known location.
 * {@link #changed} is set by every edit, so the request builder re-encodes {@link #encodedQuery}
 * only after a change.
 */
public final class UserData extends HashMap {
    /**
     * The only instance, since the constructor is private.
     */
    public static final UserData INSTANCE = new UserData();

    /**
     * Starts true, so the first request always encodes the query.
     */
    public boolean changed = true;
    public Calendar nextLocationCheck;
    public Location location;
    public String encodedQuery;

    private UserData() {
    }

    /** Sets one value (value first, then key). */
    public synchronized void putValue(Object value, String key) {
        // Only these synchronized methods set changed; the inherited put or remove(Object) leave
        // it untouched.
        put(key, value);
        changed = true;
    }

    public synchronized Object remove(String key) {
        // Set even when the key was absent.
        changed = true;
        return super.remove(key);
    }
}

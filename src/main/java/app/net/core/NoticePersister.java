package app.net.core;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Writes posted notifications to preferences (as JSON) so they survive a restart.
 */
public final class NoticePersister {
    /**
     * A single Gson instance is shared by all persisters; Gson instances are thread-safe.
     */
    public static final Gson gson = new Gson();
    public Context context;

    public NoticePersister(Context context) {
        this.context = context;
    }
}

package app.usage;

import android.content.Context;

import java.util.Set;

/**
 * Keeps the daily usage heartbeat of the app's libraries: the app context, the key of the app it
 * belongs to, the libraries that asked for it and where their versions come from.
 */
public final class UsageController {
    public final Context context;
    public final String key;
    public final Set<UsageConsumer> consumers;
    public final Object versionsProvider;

    public UsageController(Context context, String key, Set<UsageConsumer> consumers, Object versionsProvider) {
        // All four are kept as passed, unchecked; consumers is the caller's own set, so later
        // changes to it show here.
        this.context = context;
        this.key = key;
        this.consumers = consumers;
        this.versionsProvider = versionsProvider;
    }
}

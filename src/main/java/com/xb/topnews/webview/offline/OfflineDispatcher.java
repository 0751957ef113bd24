package com.xb.topnews.webview.offline;

import java.util.HashMap;

/**
 * Holds the offline resource configs that arrive from the server, keyed by their HTML url (a later
 * config for the same url replaces the earlier one), and tells its listener when a non-empty batch
 * came in.
 */
public final class OfflineDispatcher {

    /** Told after a non-empty batch of configs was stored. */
    public interface ConfigsListener {
        void onConfigsUpdated();
    }

    /**
     * This is a plain HashMap, so using it from more than one thread needs outside locking.
     */
    public final HashMap<String, OfflineConfig> configs = new HashMap<>();

    public ConfigsListener listener;
}
